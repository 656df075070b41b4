/*
 * Gives the current Unix time in seconds and the device's current offset from GMT as text. Both
 * offset methods read TimeZone.getDefault().getOffset at the current moment, so daylight saving is
 * included.
 */
package com.cybetor.common.utils;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getTimeZoneSecondsWithSpecialMills(long mills) {
        return mills / 1000;
    }

    /**
     * Whole hours of the current offset from GMT, e.g. "8" or "-5".
     */
    public static String getGmtTimeZone() {
        // Integer division truncates toward zero. An offset of +5:30 is 330 minutes, which gives
        // "5", and -3:30 gives "-3".
        return String.valueOf(getOffsetMinutes() / 60);
    }

    /**
     * The current offset from GMT, e.g. "GMT+08:00".
     */
    public static String getTimeZone() {
        int minutes = getOffsetMinutes();
        // The sign is written separately and both parts use the absolute value, so -210 minutes
        // gives "GMT-03:30".
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    private static int getOffsetMinutes() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }
}
