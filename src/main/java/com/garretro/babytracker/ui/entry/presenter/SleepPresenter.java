/*
 * Declares an empty presenter class with no fields, methods or base class.
 */
package com.garretro.babytracker.ui.entry.presenter;

public class SleepPresenter {
}
