/*
 * Callback that receives the selected strings as varargs.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface ISelectMult {
    void selectedMult(String... selected);

}
