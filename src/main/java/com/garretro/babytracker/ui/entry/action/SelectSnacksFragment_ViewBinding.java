/*
 * Finds the fragment's three views by id and assigns them to its fields, cast to WheelView or
 * ImageView. unbind clears them again. A second unbind throws IllegalStateException.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class SelectSnacksFragment_ViewBinding implements Unbinder {
  private SelectSnacksFragment target;

  @UiThread
  public SelectSnacksFragment_ViewBinding(SelectSnacksFragment target, View source) {
    this.target = target;

    target.wheelviewSnacksLeft = Utils.findRequiredViewAsType(source, R.id.wheelview_snacks_left, "field 'wheelviewSnacksLeft'", WheelView.class);
    target.wheelviewSnacksRight = Utils.findRequiredViewAsType(source, R.id.wheelview_snacks_right, "field 'wheelviewSnacksRight'", WheelView.class);
    target.wheelviewSnacksAdd = Utils.findRequiredViewAsType(source, R.id.wheelview_snacks_add, "field 'wheelviewSnacksAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSnacksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared here, a repeated unbind reaches the throw above.
    this.target = null;

    // Nulling these fields is what makes the null checks in updatePosition and getUserFoodData
    // return early.
    target.wheelviewSnacksLeft = null;
    target.wheelviewSnacksRight = null;
    target.wheelviewSnacksAdd = null;
  }
}
