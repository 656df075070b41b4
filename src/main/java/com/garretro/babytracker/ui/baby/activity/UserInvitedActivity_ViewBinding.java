/*
 * Looks up the two choice rows of the invited screen by id and stores them in the activity's
 * fields. The source is the given view, or the activity's decor view for the one-argument
 * constructor. A missing or wrongly typed view makes binding fail. unbind nulls both fields and
 * forgets the activity; a second unbind throws IllegalStateException.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;

public class UserInvitedActivity_ViewBinding implements Unbinder {
  private UserInvitedActivity target;

  @UiThread
  public UserInvitedActivity_ViewBinding(UserInvitedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInvitedActivity_ViewBinding(UserInvitedActivity target, View source) {
    this.target = target;

    target.llChooseAdd = Utils.findRequiredViewAsType(source, R.id.ll_choose_add, "field 'llChooseAdd'", LinearLayout.class);
    target.llChooseSend = Utils.findRequiredViewAsType(source, R.id.ll_choose_send, "field 'llChooseSend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInvitedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llChooseAdd = null;
    target.llChooseSend = null;
  }
}
