/*
 * A BottomSheetDialog that adds nothing to the base dialog beyond its constructor.
 */
package com.garretro.babytracker.view;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PickAlbumBottomSheetDialog extends BottomSheetDialog {

    public PickAlbumBottomSheetDialog(Context context) {
        super(context);
    }
}
