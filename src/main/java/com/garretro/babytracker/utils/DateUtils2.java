package com.garretro.babytracker.utils;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils2 {

    /**
     * Age of a baby born on bday ("yyyy-MM-dd"): days in the first month, then full months up to two years,
     * then years.
     */
    public static String getBabyDayAge(Context context, String bday) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(TimeUtils.string2Date(bday, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        Calendar today = Calendar.getInstance();

        int months = CalendarUtils.getMoonBetween(birthday, today);
        // A month counts only once its day of the month is reached: born on 20 March, the count on
        // 19 May is one lower.
        if (today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months < 1) {
            return CalendarUtils.getDaysBetween(birthday, today) + context.getString(R.string.days_2);
        } else if (months < 24) {
            return months + context.getString(R.string.months_2);
        }
        // Integer division: from 24 up to 35 months gives 2 years.
        return months / 12 + context.getString(R.string.years_2);
    }
}
