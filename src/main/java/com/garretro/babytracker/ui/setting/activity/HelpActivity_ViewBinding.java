/*
 * Connects HelpActivity's three SupportTextView fields to views in a layout tree, and disconnects
 * them again. The one-argument constructor searches the window's decor view. Each field is looked
 * up by id and must exist with the right type. unbind nulls the fields and may succeed only once
 * per binding.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a SupportTextView. The
    // quoted field name is used in that error message.
    target.mHelpMia = Utils.findRequiredViewAsType(source, R.id.m_help_mia, "field 'mHelpMia'", SupportTextView.class);
    target.mHelpMia2 = Utils.findRequiredViewAsType(source, R.id.m_help_mia2, "field 'mHelpMia2'", SupportTextView.class);
    target.mHelpFaq = Utils.findRequiredViewAsType(source, R.id.m_help_faq, "field 'mHelpFaq'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // The target is nulled right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpMia = null;
    target.mHelpMia2 = null;
    target.mHelpFaq = null;
  }
}
