/*
 * Callback contract that receives requested data of type T and a right-button enabled flag.
 */
package com.garretro.babytracker.ui.login.listener;

public interface OnFragmentReturnDataListener<T> {
    void onRequestData(T t);

    void onRightButtonEnable(boolean enable);

}
