/*
 * Header that inflates a layout with a right-side control that finishes the activity. The title
 * goes in a text switcher set up to fade between texts.
 */
package com.cybetor.common.utility;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import com.cybetor.common.R;
import com.cybetor.common.base.callback.IToolbar;

public class BaseTitleRightToolbar implements IToolbar {
    protected Activity mActivity;
    protected String mTitle;

    public BaseTitleRightToolbar(Activity activity, String title) {
        mActivity = activity;
        mTitle = title;
    }

    @Override
    public View createToolbarView(ViewGroup parent) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.common_toolbar_title_right, parent, false);
        // The right control closes the host activity in place of a back button.
        view.findViewById(R.id.common_toolbar_right).setOnClickListener(v -> mActivity.finish());
        getTitleTextView(view.findViewById(R.id.common_toolbar_title_switcher));
        return view;
    }

    /**
     * Sets fade-in and fade-out for later text changes, then shows the title with setCurrentText,
     * which skips the animation for this first display.
     */
    public void getTitleTextView(TextSwitcher mTitleTextView) {
        mTitleTextView.setInAnimation(mActivity, android.R.anim.fade_in);
        mTitleTextView.setOutAnimation(mActivity, android.R.anim.fade_out);
        mTitleTextView.setCurrentText(mTitle);
    }
}
