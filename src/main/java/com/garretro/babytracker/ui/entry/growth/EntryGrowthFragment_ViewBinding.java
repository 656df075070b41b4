/*
 * ButterKnife view binder for EntryGrowthFragment. The constructor looks up the six annotated
 * views in the inflated layout and assigns them to the fragment's fields, and unbind clears them
 * again. findRequiredViewAsType fails with an exception naming the field when an id is missing or
 * has the wrong view type.
 */
package com.garretro.babytracker.ui.entry.growth;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;

public class EntryGrowthFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private EntryGrowthFragment target;

  @UiThread
  public EntryGrowthFragment_ViewBinding(EntryGrowthFragment target, View source) {
    this.target = target;

    target.mDataFragmentContainer = Utils.findRequiredViewAsType(source, R.id.m_data_fragment_container, "field 'mDataFragmentContainer'", FrameLayout.class);
    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionMiddle = Utils.findRequiredViewAsType(source, R.id.sheet_action_middle, "field 'sheetActionMiddle'", ImageView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.mIncludeSheetActionContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_action_container, "field 'mIncludeSheetActionContainer'", RelativeLayout.class);
    target.mActionFragmentContainer = Utils.findRequiredViewAsType(source, R.id.m_action_fragment_container, "field 'mActionFragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryGrowthFragment target = this.target;
    // A second unbind call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataFragmentContainer = null;
    target.sheetActionLeft = null;
    target.sheetActionMiddle = null;
    target.sheetActionRight = null;
    target.mIncludeSheetActionContainer = null;
    target.mActionFragmentContainer = null;
  }
}
