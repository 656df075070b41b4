/*
 * Butter Knife binding that finds both wheels, the placeholder frame and its text view by id in
 * the inflated view and assigns them to SelectGrowthFragment's fields. Each lookup is required, so
 * a layout missing any of these ids or holding a view of the wrong type fails at bind time. unbind
 * clears the four fields and drops the target.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class SelectGrowthFragment_ViewBinding implements Unbinder {
    private SelectGrowthFragment target;

    @UiThread
    public SelectGrowthFragment_ViewBinding(SelectGrowthFragment target, View source) {
        this.target = target;

        target.mWheelViewLeft = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_left, "field 'mWheelViewLeft'", WheelView.class);
        target.mWheelViewRight = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_right, "field 'mWheelViewRight'", WheelView.class);
        target.mWheelViewPlaceholder = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_placeholder, "field 'mWheelViewPlaceholder'", FrameLayout.class);
        target.mWheelViewPlaceholderTextView = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_placeholder_text_view, "field 'mWheelViewPlaceholderTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectGrowthFragment target = this.target;
        // target is set to null just below, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, so any later use of them in the
        // fragment sees null.
        target.mWheelViewLeft = null;
        target.mWheelViewRight = null;
        target.mWheelViewPlaceholder = null;
        target.mWheelViewPlaceholderTextView = null;
    }
}
