/*
 * Butter Knife binding that, when constructed, finds the WheelView by id in the inflated view and
 * stores it in SelectDiaperFragment.mWheelView. unbind clears that field and drops the target.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class SelectDiaperFragment_ViewBinding implements Unbinder {
  private SelectDiaperFragment target;

  @UiThread
  public SelectDiaperFragment_ViewBinding(SelectDiaperFragment target, View source) {
    this.target = target;

    // The lookup is required, so binding fails if the id is missing or the view is not a
    // WheelView.
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_contact_2, "field 'mWheelView'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDiaperFragment target = this.target;
    // target is set to null below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelView = null;
  }
}
