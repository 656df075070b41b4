/*
 * Callback that receives a chosen index together with its label text.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IActionSelectWhich {
    void onSelectedWhich(int which, String lable);
}
