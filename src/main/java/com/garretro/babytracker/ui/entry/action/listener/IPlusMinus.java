/*
 * Callback with one method for a plus press and one for a minus press.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IPlusMinus {
    void onPlus();

    void onMinus();
}
