/*
 * Binds ResetPasswordWithEmailFragment's email field and clear icon by id, and sets them back to
 * null on unbind.
 */
package com.garretro.babytracker.ui.login.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportEditView;
import com.garretro.babytracker.R;

public class ResetPasswordWithEmailFragment_ViewBinding implements Unbinder {
  private ResetPasswordWithEmailFragment target;

  @UiThread
  public ResetPasswordWithEmailFragment_ViewBinding(ResetPasswordWithEmailFragment target,
                                                    View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type.
    target.mEmailEditView = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view, "field 'mEmailEditView'", SupportEditView.class);
    target.mEmailEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view_clear, "field 'mEmailEditViewClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordWithEmailFragment target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditView = null;
    target.mEmailEditViewClear = null;
  }
}
