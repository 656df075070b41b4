/*
 * Converts dp to whole pixels with the system display density, rounded to the nearest pixel; at
 * density 2.75, 16 dp gives 44.
 */
package com.cybetor.common.utils;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
