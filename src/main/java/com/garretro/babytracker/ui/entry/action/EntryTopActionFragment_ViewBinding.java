/*
 * Connects each view field of EntryTopActionFragment to its view in an inflated layout and
 * releases them again. The constructor looks every view up by resource id and assigns it to the
 * fragment's field. unbind sets those same fields back to null and can run only once per binding.
 * The fragment's methods that use these fields without null checks depend on the binding having
 * been made.
 */
package com.garretro.babytracker.ui.entry.action;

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

public class EntryTopActionFragment_ViewBinding implements Unbinder {
  private EntryTopActionFragment target;

  /**
   * Each lookup comes from ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
   * not in the layout or the view has a different type, so a layout that lacks one of these ids
   * fails here.
   */
  @UiThread
  public EntryTopActionFragment_ViewBinding(EntryTopActionFragment target, View source) {
    this.target = target;

    target.mStartTimestamp = Utils.findRequiredViewAsType(source, R.id.fragment_current_time, "field 'mStartTimestamp'", SupportTextView.class);
    target.fragmentTimeH = Utils.findRequiredViewAsType(source, R.id.fragment_time_h, "field 'fragmentTimeH'", SupportTextView.class);
    target.fragmentTimeC = Utils.findRequiredViewAsType(source, R.id.fragment_time_c, "field 'fragmentTimeC'", SupportTextView.class);
    target.fragmentSubTime = Utils.findRequiredViewAsType(source, R.id.fragment_sub_time, "field 'fragmentSubTime'", SupportTextView.class);
    target.fragmentTimeContainer = Utils.findRequiredViewAsType(source, R.id.fragment_time_container, "field 'fragmentTimeContainer'", LinearLayout.class);
    target.fragmentTimeTipLeft = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip_left, "field 'fragmentTimeTipLeft'", SupportTextView.class);
    target.fragmentTimeTipRight = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip_right, "field 'fragmentTimeTipRight'", SupportTextView.class);
    target.fragmentTimeTipContainer = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip_container, "field 'fragmentTimeTipContainer'", FrameLayout.class);
    target.fragmentTimeTip2 = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip_2, "field 'fragmentTimeTip2'", SupportTextView.class);
    target.fragmentTimeTipContainer2 = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip_container_2, "field 'fragmentTimeTipContainer2'", FrameLayout.class);
    target.mMinus = Utils.findRequiredViewAsType(source, R.id.m_minus, "field 'mMinus'", FrameLayout.class);
    target.mPlus = Utils.findRequiredViewAsType(source, R.id.m_plus, "field 'mPlus'", FrameLayout.class);
    target.mIncludeSheetActionPlusMinusContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_action_plus_minus_container, "field 'mIncludeSheetActionPlusMinusContainer'", LinearLayout.class);
    target.mTimerBackground = Utils.findRequiredViewAsType(source, R.id.fragment_timer_background, "field 'mTimerBackground'", LinearLayout.class);
    target.fragmentIcon = Utils.findRequiredViewAsType(source, R.id.fragment_icon, "field 'fragmentIcon'", ImageView.class);
  }

  /**
   * Clears target before nulling the fields, so a second call finds it null and throws instead of
   * silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    EntryTopActionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to these views, and null-checking
    // code such as disablePlusMinus then skips them.
    target.mStartTimestamp = null;
    target.fragmentTimeH = null;
    target.fragmentTimeC = null;
    target.fragmentSubTime = null;
    target.fragmentTimeContainer = null;
    target.fragmentTimeTipLeft = null;
    target.fragmentTimeTipRight = null;
    target.fragmentTimeTipContainer = null;
    target.fragmentTimeTip2 = null;
    target.fragmentTimeTipContainer2 = null;
    target.mMinus = null;
    target.mPlus = null;
    target.mIncludeSheetActionPlusMinusContainer = null;
    target.mTimerBackground = null;
    target.fragmentIcon = null;
  }
}
