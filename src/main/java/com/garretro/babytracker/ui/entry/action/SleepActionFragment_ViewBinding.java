/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout, then
 * clears them again on unbind. Every lookup is required, so a missing id or a wrong view type
 * fails during construction with a message naming the field.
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

public class SleepActionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, the bindings count as cleared.
   */
  private SleepActionFragment target;

  @UiThread
  public SleepActionFragment_ViewBinding(SleepActionFragment target, View source) {
    this.target = target;

    target.fragmentIcon = Utils.findRequiredViewAsType(source, R.id.fragment_icon, "field 'fragmentIcon'", ImageView.class);
    target.mSleepStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.sleep_start_time, "field 'mSleepStartTimeTextView'", SupportTextView.class);
    target.mSleepEndTimeTextView = Utils.findRequiredViewAsType(source, R.id.sleep_end_time, "field 'mSleepEndTimeTextView'", SupportTextView.class);
    target.mSleepStartTimeContainer = Utils.findRequiredViewAsType(source, R.id.m_sleep_start_time_container, "field 'mSleepStartTimeContainer'", LinearLayout.class);
    target.mSleepEndTimeContainer = Utils.findRequiredViewAsType(source, R.id.m_sleep_end_time_container, "field 'mSleepEndTimeContainer'", LinearLayout.class);
    target.sleepStartTimeTip = Utils.findRequiredViewAsType(source, R.id.sleep_start_time_tip, "field 'sleepStartTimeTip'", SupportTextView.class);
    target.sleepEndTimeTip = Utils.findRequiredViewAsType(source, R.id.sleep_end_time_tip, "field 'sleepEndTimeTip'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepActionFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the old layout's views. It is also why the
    // fragment's time setters check for null views before writing text.
    target.fragmentIcon = null;
    target.mSleepStartTimeTextView = null;
    target.mSleepEndTimeTextView = null;
    target.mSleepStartTimeContainer = null;
    target.mSleepEndTimeContainer = null;
    target.sleepStartTimeTip = null;
    target.sleepEndTimeTip = null;
  }
}
