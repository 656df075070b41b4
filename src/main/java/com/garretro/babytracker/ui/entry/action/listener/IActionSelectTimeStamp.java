/*
 * Callback that receives a chosen time in milliseconds.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IActionSelectTimeStamp {
    void onSelectedTimeStamp(long timeMillis);
}
