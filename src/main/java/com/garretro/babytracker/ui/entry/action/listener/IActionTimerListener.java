/*
 * Timer callback that receives one of the four action codes declared below.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IActionTimerListener {
    int ACTION_TIMER_START = 0;
    int ACTION_TIMER_STOP = 1;
    int ACTION_TIMER_RESET = 2;
    int ACTION_TIMER_UPLOAD = 3;

    void onAction(int action);
}
