/*
 * Callback that receives a picked potty type or potty state string.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IPottyPickListener {
    void onPottyTypePicked(int pottyType);

    void onPottyStatePicked(String pottyStateStr);
}
