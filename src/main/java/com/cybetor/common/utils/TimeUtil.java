package com.cybetor.common.utils;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeUtil {

    /**
     * "30 seconds ago" / "5 minutes ago" / "3 hours ago" within a day, else date and time.
     */
    public static String getFriendTimeOffer(Context context, long mills) {
        long now = System.currentTimeMillis();
        // Timestamps less than a day old, and any in the future, get relative text to the second.
        // Older ones show date and time with a short month name.
        if (now - mills < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(mills, now, DateUtils.SECOND_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, mills,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
