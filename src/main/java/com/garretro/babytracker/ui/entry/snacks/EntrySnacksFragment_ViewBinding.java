/*
 * Binds the three sheet action ImageView fields of an EntrySnacksFragment to views under a given
 * root, and clears them again. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which throws if a view is missing or has another type. unbind nulls the same three fields and
 * works only once per binding.
 */
package com.garretro.babytracker.ui.entry.snacks;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;

public class EntrySnacksFragment_ViewBinding implements Unbinder {
  private EntrySnacksFragment target;

  @UiThread
  public EntrySnacksFragment_ViewBinding(EntrySnacksFragment target, View source) {
    this.target = target;

    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionMiddle = Utils.findRequiredViewAsType(source, R.id.sheet_action_middle, "field 'sheetActionMiddle'", ImageView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntrySnacksFragment target = this.target;
    // The first unbind nulls this.target, so a second call on the same binding throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sheetActionLeft = null;
    target.sheetActionMiddle = null;
    target.sheetActionRight = null;
  }
}
