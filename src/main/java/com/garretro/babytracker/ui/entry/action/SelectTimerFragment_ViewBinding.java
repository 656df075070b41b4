/*
 * Finds the five timer views by id, casts each to its field type and assigns it to the fragment.
 * findRequiredViewAsType throws if a required view is missing from the layout. unbind clears those
 * fields again, and a second unbind throws IllegalStateException.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class SelectTimerFragment_ViewBinding implements Unbinder {
  private SelectTimerFragment target;

  @UiThread
  public SelectTimerFragment_ViewBinding(SelectTimerFragment target, View source) {
    this.target = target;

    target.sheetActionTimerPlay = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_play, "field 'sheetActionTimerPlay'", ImageView.class);
    target.mRestartContainer = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_restart_container, "field 'mRestartContainer'", LinearLayout.class);
    target.sheetActionTimerRestart = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_restart, "field 'sheetActionTimerRestart'", ImageView.class);
    target.sheetActionTimerRestartText = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_restart_text, "field 'sheetActionTimerRestartText'", SupportTextView.class);
    target.mIncludeSheetActionTimerContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_action_timer_container, "field 'mIncludeSheetActionTimerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind reaches the throw above.
    this.target = null;

    // After this, fragment methods such as doTimer or resetTimer use these fields directly, so
    // they must run only while the views are bound.
    target.sheetActionTimerPlay = null;
    target.mRestartContainer = null;
    target.sheetActionTimerRestart = null;
    target.sheetActionTimerRestartText = null;
    target.mIncludeSheetActionTimerContainer = null;
  }
}
