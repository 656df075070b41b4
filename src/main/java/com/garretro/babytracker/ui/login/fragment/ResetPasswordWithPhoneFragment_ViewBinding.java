/*
 * Connects ResetPasswordWithPhoneFragment's annotated view fields to its layout in the Butter
 * Knife style. The constructor looks up each of the six ids in the source view and assigns the
 * cast view to the fragment, and unbind sets all six back to null. Construction must come before
 * the fragment wires its listeners, and unbind may be called once per binding.
 */
package com.garretro.babytracker.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class ResetPasswordWithPhoneFragment_ViewBinding implements Unbinder {
  private ResetPasswordWithPhoneFragment target;

  @UiThread
  public ResetPasswordWithPhoneFragment_ViewBinding(ResetPasswordWithPhoneFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.mPhoneEditView = Utils.findRequiredViewAsType(source, R.id.m_phone_edit_view, "field 'mPhoneEditView'", SupportEditView.class);
    target.mPhoneEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_phone_edit_view_clear, "field 'mPhoneEditViewClear'", ImageView.class);
    target.mPasswordNewEditView = Utils.findRequiredViewAsType(source, R.id.m_password_new_edit_view, "field 'mPasswordNewEditView'", SupportEditView.class);
    target.mPasswordEditViewChange = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view_change, "field 'mPasswordEditViewChange'", CheckBox.class);
    target.mCodeEditView = Utils.findRequiredViewAsType(source, R.id.m_code_edit_view, "field 'mCodeEditView'", SupportEditView.class);
    target.mGetSms = Utils.findRequiredViewAsType(source, R.id.m_code_get, "field 'mGetSms'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordWithPhoneFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditView = null;
    target.mPhoneEditViewClear = null;
    target.mPasswordNewEditView = null;
    target.mPasswordEditViewChange = null;
    target.mCodeEditView = null;
    target.mGetSms = null;
  }
}
