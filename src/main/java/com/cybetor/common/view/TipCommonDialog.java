/*
 * A title-less dialog with a title and two buttons from the common_dialog_tip layout. Each click
 * setter wraps the listener so that it runs first and the dialog then dismisses. A button with no
 * listener set does nothing when tapped.
 */
package com.cybetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cybetor.common.R;

public class TipCommonDialog extends Dialog {
    private final TextView mTitleView;
    private final TextView mLeftView;
    private final TextView mRightView;

    public TipCommonDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_tip);
        mTitleView = findViewById(R.id.common_dialog_title);
        mLeftView = findViewById(R.id.common_dialog_left);
        mRightView = findViewById(R.id.common_dialog_right);
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void setLeftText(String text) {
        mLeftView.setText(text);
    }

    public void setRightText(String text) {
        mRightView.setText(text);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(v -> {
            // The listener is called without a null check, so passing null makes the click throw.
            listener.onClick(v);
            dismiss();
        });
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }
}
