/*
 * Callback that receives a picked bottle amount or note type.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface IBottleAmountPickListener {
    void onBottleAmountPicked(float amount);

    void onNoteTypePicked(int noteType);
}
