/*
 * Fills SelectBottleFragment's three wheels and the dot container by looking up their ids in the
 * inflated view. Each lookup must find a view of the stated type. unbind nulls all four fields and
 * refuses to run a second time, throwing an IllegalStateException.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class SelectBottleFragment_ViewBinding implements Unbinder {
  private SelectBottleFragment target;

  @UiThread
  public SelectBottleFragment_ViewBinding(SelectBottleFragment target, View source) {
    this.target = target;

    target.mWheelView1 = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_1, "field 'mWheelView1'", WheelView.class);
    target.mWheelView2 = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_2, "field 'mWheelView2'", WheelView.class);
    target.mWheelView3 = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_3, "field 'mWheelView3'", WheelView.class);
    // The dot container is a FrameLayout, which initView hides in metric mode together with the
    // fraction wheel.
    target.mWheelViewDot = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_dot, "field 'mWheelViewDot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBottleFragment target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelView1 = null;
    target.mWheelView2 = null;
    target.mWheelView3 = null;
    target.mWheelViewDot = null;
  }
}
