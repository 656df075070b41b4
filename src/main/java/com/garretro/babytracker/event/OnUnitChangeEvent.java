package com.garretro.babytracker.event;

/**
 * The user switched between metric and US units.
 */
public class OnUnitChangeEvent {
}
