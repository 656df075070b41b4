/*
 * Fills SelectContactFragment's single wheel from the inflated view by id, and clears it on
 * unbind. A second unbind throws.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class SelectContactFragment_ViewBinding implements Unbinder {
  private SelectContactFragment target;

  @UiThread
  public SelectContactFragment_ViewBinding(SelectContactFragment target, View source) {
    this.target = target;

    target.mWheelViewContact2 = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_contact_2, "field 'mWheelViewContact2'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelViewContact2 = null;
  }
}
