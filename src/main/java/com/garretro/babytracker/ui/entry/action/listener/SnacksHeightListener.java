/*
 * Callback that receives a height as an int.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface SnacksHeightListener {
    void onHeight(int height);
}
