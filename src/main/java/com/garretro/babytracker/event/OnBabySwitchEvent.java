/*
 * An immutable event carrying the id of the baby now selected.
 */
package com.garretro.babytracker.event;

/**
 * The current baby changed.
 */
public class OnBabySwitchEvent {

    private final String babyId;

    public OnBabySwitchEvent(String babyId) {
        this.babyId = babyId;
    }
}
