/*
 * Default header that inflates the shared toolbar layout and sets the title, optionally showing a
 * back button and applying a light scheme. The public constructor enables neither option;
 * subclasses in this package pick combinations through the package-private one.
 */
package com.cybetor.common.utility;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.cybetor.common.R;
import com.cybetor.common.base.callback.IToolbar;

public class BaseTitleToolbar implements IToolbar {
    protected Activity mActivity;
    protected String mTitle;
    private final boolean mShowBack;
    private final boolean mLightMode;

    public BaseTitleToolbar(Activity activity, String title) {
        this(activity, title, false, false);
    }

    BaseTitleToolbar(Activity activity, String title, boolean showBack, boolean lightMode) {
        mActivity = activity;
        mTitle = title;
        mShowBack = showBack;
        mLightMode = lightMode;
    }

    @Override
    public View createToolbarView(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.common_toolbar, parent, false);
        TextView titleView = view.findViewById(R.id.common_toolbar_title);
        ImageView backView = view.findViewById(R.id.common_toolbar_back);
        titleView.setText(mTitle);
        // The back button is made visible and wired only here; otherwise its layout default
        // stands.
        if (mShowBack) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(v -> mActivity.finish());
        }
        // Light mode also changes the activity window, giving a white status bar with dark icons,
        // and it does so each time this view is created.
        if (mLightMode) {
            int textColor = mActivity.getResources().getColor(R.color.common_toolbar_light_text);
            view.setBackgroundColor(Color.WHITE);
            titleView.setTextColor(textColor);
            backView.setColorFilter(textColor);
            mActivity.getWindow().setStatusBarColor(Color.WHITE);
            BarUtils.setStatusBarLightMode(mActivity, true);
        }
        return view;
    }
}
