/*
 * Computes whole-unit differences between two Calendar instants.
 */
package com.garretro.babytracker.utils;

import java.util.Calendar;

public class CalendarUtils {
    //两个日期相差的天数
    public static int getDaysBetween(Calendar smdate, Calendar bdate) {
        // Truncates toward zero: 36 hours apart gives 1 day, and an earlier bdate gives a negative
        // count.
        long between_days = (bdate.getTimeInMillis() - smdate.getTimeInMillis()) / (1000 * 3600 * 24);
        return (int) between_days;
    }

    //两个日期相差的小时
    public static int getHourBetween(Calendar smdate, Calendar bdate) {
        long between_hrs = (bdate.getTimeInMillis() - smdate.getTimeInMillis()) / (1000 * 3600 );
        return (int) between_hrs;
    }

    //两个日期相差的月份数
    public static int getMoonBetween(Calendar smdate, Calendar bdate) {
        // Counts calendar-month boundaries and ignores days: Jan 31 to Feb 1 gives 1; the result
        // is never negative.
        int between_year = bdate.get(Calendar.YEAR) - smdate.get(Calendar.YEAR);
        int between_moon = between_year * 12 + bdate.get(Calendar.MONTH) - smdate.get(Calendar.MONTH);
        return Math.abs(between_moon);
    }

}
