/*
 * Connects the agree-invite screen's fields to views in its layout, and clears them again. The
 * one-argument constructor searches the activity's window decor view. The two-argument one looks
 * up the tip text, the disagree and agree buttons and the cover image by id.
 * Utils.findRequiredViewAsType fails if a view is absent or has the wrong type.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class UserAgreeInviteActivity_ViewBinding implements Unbinder {
  private UserAgreeInviteActivity target;

  @UiThread
  public UserAgreeInviteActivity_ViewBinding(UserAgreeInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreeInviteActivity_ViewBinding(UserAgreeInviteActivity target, View source) {
    this.target = target;

    target.tvTipRegisterSuccess = Utils.findRequiredViewAsType(source, R.id.tv_tip_register_success, "field 'tvTipRegisterSuccess'", TextView.class);
    target.disagree = Utils.findRequiredViewAsType(source, R.id.disagree, "field 'disagree'", SupportTextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", SupportTextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.user_cover, "field 'mCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreeInviteActivity target = this.target;
    // The first unbind sets target to null, so a second call lands here and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTipRegisterSuccess = null;
    target.disagree = null;
    target.agree = null;
    target.mCover = null;
  }
}
