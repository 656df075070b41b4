package com.garretro.babytracker.utils;

import android.content.Context;

import com.cybetor.common.utils.TimeUtils2;

/**
 * Helpers for the language the app is shown in.
 */
public class LanguageUtils {

    /**
     * Whether the app is shown in Chinese.
     */
    public static boolean getLocalIsZhLanguage(Context context) {
        return TimeUtils2.getLocalIsZhLanguage();
    }
}
