/*
 * Two-button bottom sheet with a title. Texts and listeners are set after construction, and either
 * button runs its listener, if any, and then closes the sheet.
 */
package com.garretro.babytracker.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garretro.babytracker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TipBottomSheetDialog extends BottomSheetDialog {
    private final TextView mTitleView;
    private final TextView mLeftView;
    private final TextView mRightView;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    public TipBottomSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_bottom_sheet);
        mTitleView = findViewById(R.id.m_tip_title);
        mLeftView = findViewById(R.id.m_tip_left);
        mRightView = findViewById(R.id.m_tip_right);
        // The lambdas read the listener fields at click time, so a listener set after
        // construction, even while the sheet is showing, still takes effect.
        mLeftView.setOnClickListener(v -> onButtonClicked(mLeftClickListener, v));
        mRightView.setOnClickListener(v -> onButtonClicked(mRightClickListener, v));
    }

    /**
     * A null listener is allowed; the sheet is dismissed in either case, after the listener has
     * returned.
     */
    private void onButtonClicked(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    public void setTipTitle(String title) {
        mTitleView.setText(title);
    }

    public void setLeftText(String text) {
        mLeftView.setText(text);
    }

    public void setRightText(String text) {
        mRightView.setText(text);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftClickListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightClickListener = listener;
    }
}
