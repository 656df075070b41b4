/*
 * Binds the six annotated view fields of EntryPumpActionFragment to views found by id in a given
 * root, and clears them again on unbind. The constructor looks up each view with Butter Knife's
 * Utils.findRequiredViewAsType, which fails if an id is missing from the layout or the view has an
 * unexpected type. unbind clears its own target reference first, so a second call throws instead
 * of silently doing nothing.
 */
package com.garretro.babytracker.ui.entry.pump;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class EntryPumpActionFragment_ViewBinding implements Unbinder {
    private EntryPumpActionFragment target;

    @UiThread
    public EntryPumpActionFragment_ViewBinding(EntryPumpActionFragment target, View source) {
        this.target = target;

        // Each lookup uses the same id as the matching @BindView on the fragment field, so
        // changing either one without the other breaks binding.
        target.mStartTimestamp = Utils.findRequiredViewAsType(source, R.id.fragment_current_time, "field 'mStartTimestamp'", SupportTextView.class);
        target.fragmentTimeH = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip, "field 'fragmentTimeH'", SupportTextView.class);
        target.fragmentTimeTip2 = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip2, "field 'fragmentTimeTip2'", SupportTextView.class);
        target.mMinus = Utils.findRequiredViewAsType(source, R.id.m_minus, "field 'mMinus'", FrameLayout.class);
        target.mPlus = Utils.findRequiredViewAsType(source, R.id.m_plus, "field 'mPlus'", FrameLayout.class);
        target.mTimerBackground = Utils.findRequiredViewAsType(source, R.id.fragment_timer_background, "field 'mTimerBackground'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryPumpActionFragment target = this.target;
        // A second unbind fails here because the target reference was already cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its views once its layout is destroyed.
        target.mStartTimestamp = null;
        target.fragmentTimeH = null;
        target.fragmentTimeTip2 = null;
        target.mMinus = null;
        target.mPlus = null;
        target.mTimerBackground = null;
    }
}
