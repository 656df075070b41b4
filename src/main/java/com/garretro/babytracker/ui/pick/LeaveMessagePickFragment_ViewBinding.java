/*
 * Binds the fragment's five view fields to views found by id in the given root, and unbind clears
 * them all. findRequiredViewAsType throws if a view with that id is missing or has a different
 * type, and its message names the field.
 */
package com.garretro.babytracker.ui.pick;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class LeaveMessagePickFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is null once unbind has run.
   */
  private LeaveMessagePickFragment target;

  @UiThread
  public LeaveMessagePickFragment_ViewBinding(LeaveMessagePickFragment target, View source) {
    this.target = target;

    target.mIncludeSheetActionTimerContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_action_timer_container, "field 'mIncludeSheetActionTimerContainer'", FrameLayout.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheel_view, "field 'wheelView'", WheelView.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.m_add, "field 'mAdd'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.m_edit, "field 'mEdit'", SupportTextView.class);
    target.mEditContainer = Utils.findRequiredViewAsType(source, R.id.m_edit_container, "field 'mEditContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveMessagePickFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the detached layout.
    target.mIncludeSheetActionTimerContainer = null;
    target.wheelView = null;
    target.mAdd = null;
    target.mEdit = null;
    target.mEditContainer = null;
  }
}
