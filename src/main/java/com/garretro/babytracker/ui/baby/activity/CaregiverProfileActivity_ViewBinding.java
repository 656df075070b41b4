/*
 * Finds CaregiverProfileActivity's four required views by id and assigns them to its fields.
 * unbind sets those fields back to null.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class CaregiverProfileActivity_ViewBinding implements Unbinder {
  private CaregiverProfileActivity target;

  @UiThread
  public CaregiverProfileActivity_ViewBinding(CaregiverProfileActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaregiverProfileActivity_ViewBinding(CaregiverProfileActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws, and the quoted field name appears in the message.
    target.userCover = Utils.findRequiredViewAsType(source, R.id.user_cover, "field 'userCover'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.m_user_name, "field 'mUserName'", SupportTextView.class);
    target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.m_user_email, "field 'mUserEmail'", SupportTextView.class);
    target.mDeleteCaregiver = Utils.findRequiredViewAsType(source, R.id.m_delete_caregiver, "field 'mDeleteCaregiver'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaregiverProfileActivity target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userCover = null;
    target.mUserName = null;
    target.mUserEmail = null;
    target.mDeleteCaregiver = null;
  }
}
