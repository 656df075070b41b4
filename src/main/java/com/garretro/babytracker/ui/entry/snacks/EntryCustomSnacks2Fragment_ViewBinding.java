/*
 * Looks up eleven views of an EntryCustomSnacks2Fragment under a given root view by resource id
 * and stores them in its package-visible fields, then sets them all back to null on unbind. The
 * constructor runs on the UI thread and must run before the fragment touches any bound field,
 * since initView reads them straight away; after unbind the fields are null again.
 */
package com.garretro.babytracker.ui.entry.snacks;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class EntryCustomSnacks2Fragment_ViewBinding implements Unbinder {
  private EntryCustomSnacks2Fragment target;

  @UiThread
  public EntryCustomSnacks2Fragment_ViewBinding(EntryCustomSnacks2Fragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view has a different class; the
    // quoted field name is used in that error message.
    target.easyPickerView = Utils.findRequiredViewAsType(source, R.id.wheelview_snacks, "field 'easyPickerView'", WheelView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.wheelview_title, "field 'textView'", SupportTextView.class);
    target.mRemoveView = Utils.findRequiredViewAsType(source, R.id.m_remove, "field 'mRemoveView'", ImageView.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.m_add, "field 'mAdd'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.m_edit_text, "field 'mEditText'", EditText.class);
    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionMiddle = Utils.findRequiredViewAsType(source, R.id.sheet_action_middle, "field 'sheetActionMiddle'", ImageView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.mIncludeSheetActionContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_action_container, "field 'mIncludeSheetActionContainer'", RelativeLayout.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.m_root_container, "field 'mRootContainer'", FrameLayout.class);
    target.mWheelViewContainer = Utils.findRequiredViewAsType(source, R.id.m_wheel_view_container, "field 'mWheelViewContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryCustomSnacks2Fragment target = this.target;
    // Unbinding works once only: target is cleared right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyPickerView = null;
    target.textView = null;
    target.mRemoveView = null;
    target.mAdd = null;
    target.mEditText = null;
    target.sheetActionLeft = null;
    target.sheetActionMiddle = null;
    target.sheetActionRight = null;
    target.mIncludeSheetActionContainer = null;
    target.mRootContainer = null;
    target.mWheelViewContainer = null;
  }
}
