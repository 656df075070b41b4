/*
 * Binds the fragment's five annotated views from the inflated layout and clears them again on
 * unbind; the ounces and inches views are not part of this binding.
 */
package com.garretro.babytracker.ui.entry.growth;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class GrowthActionFragment_ViewBinding implements Unbinder {
  private GrowthActionFragment target;

  @UiThread
  public GrowthActionFragment_ViewBinding(GrowthActionFragment target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the id is absent or the view has a different type.
    target.mCurrentTimeView = Utils.findRequiredViewAsType(source, R.id.fragment_current_time, "field 'mCurrentTimeView'", SupportTextView.class);
    target.mGrowthWeightPounds = Utils.findRequiredViewAsType(source, R.id.m_growth_weight_pounds, "field 'mGrowthWeightPounds'", SupportTextView.class);
    target.mFragmentGrowthActionWeightContainer = Utils.findRequiredViewAsType(source, R.id.m_fragment_growth_action_weight_container, "field 'mFragmentGrowthActionWeightContainer'", LinearLayout.class);
    target.mGrowthHeightFeet = Utils.findRequiredViewAsType(source, R.id.m_growth_height_feet, "field 'mGrowthHeightFeet'", SupportTextView.class);
    target.mFragmentGrowthActionHeightContainer = Utils.findRequiredViewAsType(source, R.id.m_fragment_growth_action_height_container, "field 'mFragmentGrowthActionHeightContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowthActionFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views. The fragment's setters check the text views for null,
    // so they skip the display after this.
    target.mCurrentTimeView = null;
    target.mGrowthWeightPounds = null;
    target.mFragmentGrowthActionWeightContainer = null;
    target.mGrowthHeightFeet = null;
    target.mFragmentGrowthActionHeightContainer = null;
  }
}
