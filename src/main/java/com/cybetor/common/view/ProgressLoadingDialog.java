/*
 * A LoadingDialog that also shows the common_loading_text view, made visible here, with text set
 * through setProgressText.
 */
package com.cybetor.common.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cybetor.common.R;

public class ProgressLoadingDialog extends LoadingDialog {
    private final TextView mProgressText;

    public ProgressLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The super constructor has already set the content view, so the view can be found here.
        mProgressText = findViewById(R.id.common_loading_text);
        mProgressText.setVisibility(View.VISIBLE);
    }

    public void setProgressText(String text) {
        mProgressText.setText(text);
    }
}
