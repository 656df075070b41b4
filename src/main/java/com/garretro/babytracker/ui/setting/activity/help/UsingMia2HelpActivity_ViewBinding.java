/*
 * Looks up the four views of UsingMia2HelpActivity by id under a root view, casts each to its
 * field's type and assigns it into the activity. unbind() clears them again and can run only once.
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

public class UsingMia2HelpActivity_ViewBinding implements Unbinder {
    private UsingMia2HelpActivity target;

    @UiThread
    public UsingMia2HelpActivity_ViewBinding(UsingMia2HelpActivity target) {
        // With only the activity given, lookups start from its window's decor view, so the content
        // layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UsingMia2HelpActivity_ViewBinding(UsingMia2HelpActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that message.
        target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
        target.sheetActionTitle = Utils.findRequiredViewAsType(source, R.id.sheet_action_title, "field 'sheetActionTitle'", SupportTextView.class);
        target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UsingMia2HelpActivity target = this.target;
        // target is cleared before the fields, so a second unbind() throws here instead of
        // clearing again. The four views are then nulled so the activity no longer refers to them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sheetActionLeft = null;
        target.sheetActionTitle = null;
        target.sheetActionRight = null;
        target.mViewPager = null;
    }
}
