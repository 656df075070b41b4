/*
 * Connects HelpMia2Activity's single how-to-use view from a layout tree and clears it again. The
 * view must exist under the given id as a SupportTextView. unbind works once; a second call
 * throws.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class HelpMia2Activity_ViewBinding implements Unbinder {
  private HelpMia2Activity target;

  @UiThread
  public HelpMia2Activity_ViewBinding(HelpMia2Activity target) {
    // Uses the window's decor view as the search root, so the id is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpMia2Activity_ViewBinding(HelpMia2Activity target, View source) {
    this.target = target;

    target.mHelpMia2HowToUse = Utils.findRequiredViewAsType(source, R.id.m_help_mia2_how_to_use, "field 'mHelpMia2HowToUse'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpMia2Activity target = this.target;
    // The target is nulled right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpMia2HowToUse = null;
  }
}
