/*
 * Fills the activity's view fields by looking up each id under a root view and casting it to the
 * field's type, and sets them back to null on unbind.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

/**
 * Holds the activity only until unbind, so the binding keeps no reference to it afterwards.
 */
public class BabyModifyActivity_ViewBinding implements Unbinder {
  private BabyModifyActivity target;

  @UiThread
  public BabyModifyActivity_ViewBinding(BabyModifyActivity target) {
    // With no root view given, the lookup runs against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyModifyActivity_ViewBinding(BabyModifyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or has a different view type, so a
    // mismatched layout fails here rather than at first use.
    target.userCover = Utils.findRequiredViewAsType(source, R.id.user_cover, "field 'userCover'", CircleImageView.class);
    target.mRemove = Utils.findRequiredViewAsType(source, R.id.m_remove, "field 'mRemove'", SupportTextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.m_user_name, "field 'mUserName'", SupportEditView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view, "field 'mEmailTextView'", SupportTextView.class);
    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'sheetActionTitle'", SupportTextView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.sheetActionContainer = Utils.findRequiredViewAsType(source, R.id.sheet_action_container, "field 'sheetActionContainer'", CardView.class);
    target.mAllergyEditView = Utils.findRequiredViewAsType(source, R.id.m_allergy_edit_view, "field 'mAllergyEditView'", SupportEditView.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.m_root_container, "field 'mRootContainer'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.m_scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyModifyActivity target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userCover = null;
    target.mRemove = null;
    target.mUserName = null;
    target.mEmailTextView = null;
    target.sheetActionLeft = null;
    target.sheetActionTitle = null;
    target.sheetActionRight = null;
    target.sheetActionContainer = null;
    target.mAllergyEditView = null;
    target.mRootContainer = null;
    target.mScrollView = null;
  }
}
