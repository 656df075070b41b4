package com.garretro.babytracker.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data of the WheelView pickers.
 */
public class WheelViewUtils {

    /**
     * The minutes of an hour, one a step: "00" … "59".
     */
    public static List<String> getInner60Per1Minutes() {
        List<String> minutes = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            // Locale.US keeps ASCII digits in every device locale.
            minutes.add(String.format(Locale.US, "%02d", i));
        }
        return minutes;
    }
}
