/*
 * Shows a temporary banner across the top of an activity's window. Both public methods pass a
 * fixed duration in milliseconds to show, which builds a TextView, adds it to the decor view at
 * the top, and posts its own removal. Nothing is tracked between calls, so two quick calls stack
 * two independent banners.
 */
package com.cybetor.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.cybetor.common.R;

/**
 * A banner at the top of the activity that dismisses itself.
 */
public class AlerterUtils {

    public static void showDelayLongDismissAlerter(Activity activity, String text) {
        show(activity, text, 3500);
    }

    public static void showDelayShortDismissAlerter(Activity activity, String text) {
        show(activity, text, 2000);
    }

    private static void show(Activity activity, String text, long duration) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final TextView banner = new TextView(activity);
        int padding = DisplayUtil.dip2px(16);
        // The status bar height is added to the top padding so the text clears the status bar area
        // at the top of the decor view.
        banner.setPadding(padding, padding + BarUtils.getStatusBarHeight(), padding, padding);
        banner.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_ff365187));
        banner.setTextColor(0xFFFFFFFF);
        banner.setText(text);
        decorView.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Removal is posted on the banner itself and runs on the UI thread after the duration has
        // passed.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(banner);
            }
        }, duration);
    }
}
