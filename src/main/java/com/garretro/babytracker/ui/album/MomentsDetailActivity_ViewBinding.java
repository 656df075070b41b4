/*
 * Connects MomentsDetailActivity's annotated view fields to real views by looking up five ids
 * under a root view and storing each one, typed, in the matching field. Each lookup fails with an
 * exception that names the field if the id is absent or the view has the wrong type. unbind sets
 * all five fields back to null and can succeed only once.
 */
package com.garretro.babytracker.ui.album;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class MomentsDetailActivity_ViewBinding implements Unbinder {

    private MomentsDetailActivity target;

    @UiThread
    public MomentsDetailActivity_ViewBinding(MomentsDetailActivity target) {
        // The window's decor view is the root, so the lookup covers the whole activity layout,
        // which must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MomentsDetailActivity_ViewBinding(MomentsDetailActivity target, View source) {
        this.target = target;
        target.mMomentsTitle = Utils.findRequiredViewAsType(source, R.id.m_moments_detail_title, "field 'mMomentsTitle'", SupportTextView.class);
        target.mMomentsTime = Utils.findRequiredViewAsType(source, R.id.m_moments_detail_time, "field 'mMomentsTime'", SupportTextView.class);
        target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
        target.sheetActionMiddle = Utils.findRequiredViewAsType(source, R.id.sheet_action_middle, "field 'sheetActionMiddle'", ImageView.class);
        target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MomentsDetailActivity target = this.target;
        // A second unbind throws here, so teardown code must call it only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields, so this binding keeps no reference to
        // the activity afterward.
        this.target = null;

        target.mMomentsTitle = null;
        target.mMomentsTime = null;
        target.sheetActionLeft = null;
        target.sheetActionMiddle = null;
        target.sheetActionRight = null;
    }
}
