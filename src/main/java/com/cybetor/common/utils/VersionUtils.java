package com.cybetor.common.utils;

import android.text.TextUtils;

public class VersionUtils {

    /**
     * "1.0.35" -> 1000035000: up to four dot-separated parts of three digits each.
     */
    public static long version2long(String version) {
        long value = 0;
        // Null or empty gives 0.
        String[] parts = TextUtils.isEmpty(version) ? new String[0] : version.split("\\.");
        for (int i = 0; i < 4; i++) {
            // Non-digits are stripped, so "0-beta" counts as 0. Parts beyond four are ignored, and
            // parts over 999 spill into the next slot.
            String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
            value = value * 1000 + (digits.isEmpty() ? 0 : Long.parseLong(digits));
        }
        return value;
    }

    /**
     * True if newVersion is higher than version.
     */
    public static boolean compareWithLong(String version, String newVersion) {
        // Equal versions give false.
        return version2long(newVersion) > version2long(version);
    }
}
