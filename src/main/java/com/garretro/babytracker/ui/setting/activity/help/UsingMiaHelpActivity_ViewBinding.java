/*
 * Looks up UsingMiaHelpActivity's four views by id under a root view, casts each to its field's
 * type and stores it in the activity. unbind() nulls them and may run only once.
 */
package com.garretro.babytracker.ui.setting.activity.help;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class UsingMiaHelpActivity_ViewBinding implements Unbinder {
    private UsingMiaHelpActivity target;

    @UiThread
    public UsingMiaHelpActivity_ViewBinding(UsingMiaHelpActivity target) {
        // With no root given, lookups start from the activity window's decor view, so the content
        // view must be in place first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UsingMiaHelpActivity_ViewBinding(UsingMiaHelpActivity target, View source) {
        this.target = target;

        // Throws when the id is absent or the view's type doesn't match; the quoted field name is
        // used in that error.
        target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
        target.sheetActionTitle = Utils.findRequiredViewAsType(source, R.id.sheet_action_title, "field 'sheetActionTitle'", SupportTextView.class);
        target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UsingMiaHelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a repeated unbind() fails on the check above. The activity's
        // view fields are then cleared so it holds no references to these views.
        this.target = null;

        target.sheetActionLeft = null;
        target.sheetActionTitle = null;
        target.sheetActionRight = null;
        target.mViewPager = null;
    }
}
