/*
 * Connects the picker fragment's annotated view fields to the views of an inflated layout and
 * releases them again. The constructor looks up each view by id inside the given root and assigns
 * it; unbind sets every one of those fields back to null and drops the fragment, after which the
 * fragment's null checks in getSide and setSide take their fallback paths.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class DateTimePickerWithSideFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind, which marks the binding as released.
   */
  private DateTimePickerWithSideFragment target;

  /**
   * Butter Knife's findRequiredViewAsType throws, naming the field, when an id is missing or the
   * view has another type, so no field is left silently null.
   */
  @UiThread
  public DateTimePickerWithSideFragment_ViewBinding(DateTimePickerWithSideFragment target,
      View source) {
    this.target = target;

    target.sheetActionTimerRblL = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_l, "field 'sheetActionTimerRblL'", RadioButton.class);
    target.sheetActionTimerRblB = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_b, "field 'sheetActionTimerRblB'", RadioButton.class);
    target.sheetActionTimerRblR = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_r, "field 'sheetActionTimerRblR'", RadioButton.class);
    target.sheetActionTimerRblContainer = Utils.findRequiredViewAsType(source, R.id.sheet_action_timer_rbl_container, "field 'sheetActionTimerRblContainer'", RadioGroup.class);
    target.mWheelViewMoon = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_moon, "field 'mWheelViewMoon'", WheelView.class);
    target.mWheelViewDay = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_day, "field 'mWheelViewDay'", WheelView.class);
    target.mWheelViewYear = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_year, "field 'mWheelViewYear'", WheelView.class);
    target.mWheelViewHour = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_hour, "field 'mWheelViewHour'", WheelView.class);
    target.mWheelViewMinutes = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_minutes, "field 'mWheelViewMinutes'", WheelView.class);
    target.mWheelViewAmPm = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_am_pm, "field 'mWheelViewAmPm'", SupportTextView.class);
    target.mIncludeSheetTimeSelectContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_time_select_container, "field 'mIncludeSheetTimeSelectContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateTimePickerWithSideFragment target = this.target;
    // A second call is rejected rather than repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding cannot be used again.
    this.target = null;

    target.sheetActionTimerRblL = null;
    target.sheetActionTimerRblB = null;
    target.sheetActionTimerRblR = null;
    target.sheetActionTimerRblContainer = null;
    target.mWheelViewMoon = null;
    target.mWheelViewDay = null;
    target.mWheelViewYear = null;
    target.mWheelViewHour = null;
    target.mWheelViewMinutes = null;
    target.mWheelViewAmPm = null;
    target.mIncludeSheetTimeSelectContainer = null;
  }
}
