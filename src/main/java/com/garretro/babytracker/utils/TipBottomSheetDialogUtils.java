/*
 * Factory helpers that build TipBottomSheetDialog instances at rising levels of setup, each
 * layering on the simpler one. The first sets a title only, the next adds a right-button listener,
 * and the next adds both button texts. getSheetDialogAllParams sets everything directly, including
 * a left-button listener. Every helper returns the dialog without showing it, so the caller must
 * show it.
 */
package com.garretro.babytracker.utils;

import android.content.Context;
import android.view.View;

import com.garretro.babytracker.view.TipBottomSheetDialog;

public class TipBottomSheetDialogUtils {

    public static TipBottomSheetDialog getSampleSheetDialog(Context context, String title){

        TipBottomSheetDialog tipBottomSheetDialog = new TipBottomSheetDialog(context);
        tipBottomSheetDialog.setTipTitle(title);
        return tipBottomSheetDialog;
    }

    public static TipBottomSheetDialog getClickSheetDialog(Context context, String title, View.OnClickListener rightListener){

        TipBottomSheetDialog tipBottomSheetDialog = getSampleSheetDialog(context, title);
        tipBottomSheetDialog.setRightClickListener(rightListener);
        return tipBottomSheetDialog;
    }

    public static TipBottomSheetDialog getSheetDialog(Context context, String title,String leftText, String rightText, View.OnClickListener rightListener){

        TipBottomSheetDialog tipBottomSheetDialog = getClickSheetDialog(context, title, rightListener);
        tipBottomSheetDialog.setLeftText(leftText);
        tipBottomSheetDialog.setRightText(rightText);
        return tipBottomSheetDialog;
    }

    /**
     * Builds from scratch instead of chaining, and is the only helper that sets a left click
     * listener.
     */
    public static TipBottomSheetDialog getSheetDialogAllParams(Context context, String title, String leftText, String rightText,  View.OnClickListener leftClick, View.OnClickListener rightListener){

        TipBottomSheetDialog tipBottomSheetDialog = new TipBottomSheetDialog(context);
        tipBottomSheetDialog.setTipTitle(title);
        tipBottomSheetDialog.setLeftText(leftText);
        tipBottomSheetDialog.setRightText(rightText);
        tipBottomSheetDialog.setLeftClickListener(leftClick);
        tipBottomSheetDialog.setRightClickListener(rightListener);
        return tipBottomSheetDialog;
    }

}
