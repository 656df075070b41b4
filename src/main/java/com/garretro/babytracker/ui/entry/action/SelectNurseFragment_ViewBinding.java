/*
 * Binds the seven view fields of SelectNurseFragment to views found by id in the inflated layout,
 * and clears them again on unbind. Construction needs every id present with a matching type;
 * otherwise Utils.findRequiredViewAsType throws, naming the field from the description string.
 * After unbind the fragment's view fields are null, and SelectNurseFragment.getSide then returns
 * SIDE_LEFT through its null check.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class SelectNurseFragment_ViewBinding implements Unbinder {

    private SelectNurseFragment target;

    /**
     * Runs on the UI thread, as the annotation states, once the layout has been inflated into
     * source.
     */
    @UiThread
    public SelectNurseFragment_ViewBinding(SelectNurseFragment target, View source) {
        this.target = target;

        target.sheetActionTimerPlay = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_play, "field 'sheetActionTimerPlay'", ImageView.class);
        target.sheetActionTimerRestart = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_restart, "field 'sheetActionTimerRestart'", ImageView.class);
        target.sheetActionTimerRestartText = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_restart_text, "field 'sheetActionTimerRestartText'", SupportTextView.class);
        target.sheetActionTimerRblL = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_l, "field 'sheetActionTimerRblL'", RadioButton.class);
        target.sheetActionTimerRblB = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_b, "field 'sheetActionTimerRblB'", RadioButton.class);
        target.sheetActionTimerRblR = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_r, "field 'sheetActionTimerRblR'", RadioButton.class);
        target.sheetActionTimerRblContainer = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_container, "field 'sheetActionTimerRblContainer'", RadioGroup.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        SelectNurseFragment target = this.target;
        // unbind may run only once: the target reference is dropped first, so a second call
        // reaches this throw. The local copy lets the fields be cleared after this.target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.sheetActionTimerPlay = null;
        target.sheetActionTimerRestart = null;
        target.sheetActionTimerRestartText = null;
        target.sheetActionTimerRblL = null;
        target.sheetActionTimerRblB = null;
        target.sheetActionTimerRblR = null;
        target.sheetActionTimerRblContainer = null;
    }
}
