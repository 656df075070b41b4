/*
 * Callback that is told whether the unread red dot should show.
 */
package com.garretro.babytracker.ui.main.listener;

public interface OnRedDotUpdateListener {

    void onShowRedDotView(boolean show);
}
