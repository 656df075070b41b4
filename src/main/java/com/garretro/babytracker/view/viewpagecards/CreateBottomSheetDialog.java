/*
 * Bottom sheet of nine buttons that all share one click path. A tap closes the sheet and then
 * passes the tapped view to the single listener, which can tell the buttons apart by id.
 */
package com.garretro.babytracker.view.viewpagecards;

import android.content.Context;
import android.view.View;

import com.garretro.babytracker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The "create" menu of the Home tab: one button per kind of entry (dialog_create_1 … dialog_create_9).
 */
public class CreateBottomSheetDialog extends BottomSheetDialog {
    private static final int[] ITEM_IDS = {R.id.dialog_create_1, R.id.dialog_create_2, R.id.dialog_create_3,
            R.id.dialog_create_4, R.id.dialog_create_5, R.id.dialog_create_6, R.id.dialog_create_7,
            R.id.dialog_create_8, R.id.dialog_create_9};
    private View.OnClickListener mClickListener;

    public CreateBottomSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_create_bottom_sheet);
        for (int id : ITEM_IDS) {
            findViewById(id).setOnClickListener(v -> {
                // The sheet closes even when no listener has been set; the listener is read at
                // click time.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            });
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
