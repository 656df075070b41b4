/*
 * Builds locale-aware date pattern strings and formats timestamps, and splits second counts into
 * display parts. The pattern getters pick a Chinese pattern when the default locale's language is
 * "zh" and an English-style one otherwise. format applies any pattern with SimpleDateFormat in the
 * default locale.
 */
package com.cybetor.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.cybetor.common.R;
import com.cybetor.common.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils2 {

    public static boolean getLocalIsZhLanguage() {
        // Only the language is compared, so every Chinese region locale counts, whatever its
        // country.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String format(long mills, String pattern) {
        // A fresh SimpleDateFormat is built on each call, so no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(mills));
    }

    /**
     * Date and time of an entry or photo.
     */
    public static String getFormatString() {
        return getLocalIsZhLanguage() ? "yyyy年MM月dd日 aa h:mm" : "h:mm a, MMM dd, yyyy";
    }

    /**
     * Time of day of a timeline item.
     */
    public static String getFormatShortString() {
        return getLocalIsZhLanguage() ? "aa h:mm" : "h:mm a";
    }

    public static String getFormatYearMonthDayString() {
        return getLocalIsZhLanguage() ? "yyyy年MM月dd日" : "MMM dd, yyyy";
    }

    public static String getFormatMoonDayString() {
        return getLocalIsZhLanguage() ? "MM月dd日" : "MMM dd";
    }

    /**
     * Date and time following the device's 12/24-hour setting.
     */
    public static String getYyyyMmDdHhMmByDevice() {
        return DateFormat.is24HourFormat(BaseApplication.getAppContext()) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm a";
    }

    /**
     * Midnight (local time) of the day of the given millis, in millis.
     */
    public static long getTimeStamp0ClockByDay(long mills) {
        // Calendar.getInstance uses the device's default time zone, so the same millis can map to
        // a different midnight on another device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Seconds -> {hours, minutes}, both two digits.
     */
    public static String[] sec2HrMin(int seconds) {
        // Example: 3725 gives {"01", "02"}. Hours are not capped, so 360000 seconds gives "100".
        return new String[]{String.format(Locale.US, "%02d", seconds / 3600), String.format(Locale.US, "%02d", seconds % 3600 / 60)};
    }

    /**
     * Seconds -> {minutes, seconds}, seconds two digits.
     */
    public static String[] seconds2Minutes(int seconds) {
        // Example: 125 gives {"2", "05"}. Minutes are not padded or wrapped at 60.
        return new String[]{String.valueOf(seconds / 60), String.format(Locale.US, "%02d", seconds % 60)};
    }

    /**
     * Seconds -> e.g. "1 hrs 5 min" ("1 hrs 5 min 30 sec" with showSeconds), zero parts left out.
     */
    public static String seconds2Hours(Context context, int seconds, boolean showSeconds) {
        Resources res = context.getResources();
        // Example without seconds: 3930 gives 1 hour and 5 minutes, which is "1" plus the hours
        // unit, then "5" plus the minutes unit.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append(' ').append(res.getString(R.string.unit_hrs)).append(' ');
        }
        // Minutes also appear as 0 when nothing else would be shown and seconds are off, so 0
        // seconds gives "0" plus the minutes unit and the result is never empty.
        if (minutes > 0 || (!showSeconds && hours == 0)) {
            sb.append(minutes).append(' ').append(res.getString(R.string.unit_time_min)).append(' ');
        }
        // Seconds appear when they are non-zero, or when nothing else was appended. With
        // showSeconds, 0 gives "0" plus the seconds unit, 45 gives "45" plus the seconds unit, and
        // 3600 gives only the hours part.
        if (showSeconds && (seconds % 60 > 0 || sb.length() == 0)) {
            sb.append(seconds % 60).append(' ').append(res.getString(R.string.unit_time_sec));
        }
        // trim removes the trailing space left after an hours or minutes part.
        return sb.toString().trim();
    }
}
