/*
 * A title-less dialog that shows the common_dialog_loading layout in the given theme. showDialog
 * and dismissDialog check isShowing first, so repeated calls do nothing.
 */
package com.cybetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.cybetor.common.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_loading);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
