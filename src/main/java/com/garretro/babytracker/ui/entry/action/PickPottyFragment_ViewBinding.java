/*
 * Fills PickPottyFragment's two wheel fields by looking up their ids in the inflated view, then
 * clears them again on unbind. findRequiredViewAsType fails if either view is absent or has
 * another type.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class PickPottyFragment_ViewBinding implements Unbinder {
  private PickPottyFragment target;

  @UiThread
  public PickPottyFragment_ViewBinding(PickPottyFragment target, View source) {
    this.target = target;

    target.mWheelRight = Utils.findRequiredViewAsType(source, R.id.wheel_view_1, "field 'mWheelRight'", WheelView.class);
    target.mWheelLeft = Utils.findRequiredViewAsType(source, R.id.wheel_view_2, "field 'mWheelLeft'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickPottyFragment target = this.target;
    // Unbinding is one-shot: a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelRight = null;
    target.mWheelLeft = null;
  }
}
