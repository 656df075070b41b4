/*
 * Callback that receives a chosen index together with a long value.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IActionSelectWhichLong {
    void onSelectedWhichLong(int which, long data);
}
