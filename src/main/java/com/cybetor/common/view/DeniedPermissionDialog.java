/*
 * A bottom sheet that shows a title and a go-to-settings view from the
 * common_dialog_denied_permission layout. Tapping the go-settings view runs the optional listener
 * and then dismisses the sheet in every case. The title is set from a resource id and the button
 * text from a string.
 */
package com.cybetor.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cybetor.common.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DeniedPermissionDialog extends BottomSheetDialog {
    private final TextView mTitleView;
    private final TextView mGoSettingView;
    private View.OnClickListener mOnGoSettingsClickListener;

    public DeniedPermissionDialog(Context context) {
        super(context);
        setContentView(R.layout.common_dialog_denied_permission);
        mTitleView = findViewById(R.id.common_dialog_title);
        mGoSettingView = findViewById(R.id.common_dialog_go_settings);
        // The listener field is read at click time, so setOnGoSettingsClickListener may be called
        // at any point before the tap, or not at all.
        mGoSettingView.setOnClickListener(v -> {
            if (mOnGoSettingsClickListener != null) {
                mOnGoSettingsClickListener.onClick(v);
            }
            // Dismissal runs after the listener, even when no listener is set.
            dismiss();
        });
    }

    public void setTitleText(int resId) {
        mTitleView.setText(resId);
    }

    public void setGoSettingText(String text) {
        mGoSettingView.setText(text);
    }

    public void setOnGoSettingsClickListener(View.OnClickListener listener) {
        mOnGoSettingsClickListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        // Forwards to Dialog.setOnDismissListener, which replaces any earlier dismiss listener.
        setOnDismissListener(listener);
    }
}
