/*
 * Binds the three side buttons, the radio group, the two wheel pickers and the placeholder
 * container of SelectPumpAmountFragment by id, and nulls them on unbind. Every id must exist with
 * a matching type, or Utils.findRequiredViewAsType throws, naming the field from the description
 * string. The wheels are looked up as raw WheelView and assigned to the fragment's
 * WheelView<String> fields. Binding happens on the UI thread after inflation, before initView
 * reads these fields.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class SelectPumpAmountFragment_ViewBinding implements Unbinder {

    private SelectPumpAmountFragment target;

    @UiThread
    public SelectPumpAmountFragment_ViewBinding(SelectPumpAmountFragment target, View source) {
        this.target = target;

        target.mTimerRblL = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_l, "field 'mTimerRblL'", RadioButton.class);
        target.mTimerRblB = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_b, "field 'mTimerRblB'", RadioButton.class);
        target.mTimerRblR = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_r, "field 'mTimerRblR'", RadioButton.class);
        target.sheetActionTimerRblContainer = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_container, "field 'sheetActionTimerRblContainer'", RadioGroup.class);
        // Both wheels are bound even in metric mode; initView then hides the second one instead of
        // leaving it unbound.
        target.mWheelView1 = Utils.findRequiredViewAsType(source, R.id.wheelview_snacks_right_minutes, "field 'mWheelView1'", WheelView.class);
        target.mWheelView2 = Utils.findRequiredViewAsType(source, R.id.wheelview_snacks_right_ap, "field 'mWheelView2'", WheelView.class);
        target.mWheelViewPlaceholder = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_dot_view_container, "field 'mWheelViewPlaceholder'", FrameLayout.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        SelectPumpAmountFragment target = this.target;
        // unbind may run only once: the target reference is cleared first, so a second call
        // reaches this throw, and the local copy is used to null the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimerRblL = null;
        target.mTimerRblB = null;
        target.mTimerRblR = null;
        target.sheetActionTimerRblContainer = null;
        target.mWheelView1 = null;
        target.mWheelView2 = null;
        target.mWheelViewPlaceholder = null;
    }
}
