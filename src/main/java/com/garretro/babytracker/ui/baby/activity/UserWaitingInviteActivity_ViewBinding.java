/*
 * Binds the waiting screen's root layout, found by id m_root_view, to mRootView, which the
 * activity uses to post its delayed polls. The view is searched in the given source or in the
 * activity's decor view. unbind clears that field and the activity reference; calling it twice
 * throws IllegalStateException.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;

public class UserWaitingInviteActivity_ViewBinding implements Unbinder {
  private UserWaitingInviteActivity target;

  @UiThread
  public UserWaitingInviteActivity_ViewBinding(UserWaitingInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWaitingInviteActivity_ViewBinding(UserWaitingInviteActivity target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.m_root_view, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWaitingInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
  }
}
