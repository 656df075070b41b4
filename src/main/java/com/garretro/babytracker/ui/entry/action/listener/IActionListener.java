/*
 * Callback that receives any number of values of type T as varargs.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IActionListener<T> {

    void onAction(T... data);

}
