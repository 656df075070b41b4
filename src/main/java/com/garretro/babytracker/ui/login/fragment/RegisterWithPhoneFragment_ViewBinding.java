/*
 * Binds the ten view fields of RegisterWithPhoneFragment to views found by id in the inflated
 * layout, and sets them back to null on unbind, following ButterKnife's Unbinder pattern.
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

public class RegisterWithPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private RegisterWithPhoneFragment target;

  @UiThread
  public RegisterWithPhoneFragment_ViewBinding(RegisterWithPhoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.m_name, "field 'mUserName'", SupportEditView.class);
    target.mNameClear = Utils.findRequiredViewAsType(source, R.id.m_name_clear, "field 'mNameClear'", ImageView.class);
    target.mPhoneEditView = Utils.findRequiredViewAsType(source, R.id.m_phone_edit_view, "field 'mPhoneEditView'", SupportEditView.class);
    target.mEmailEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view_clear, "field 'mEmailEditViewClear'", ImageView.class);
    target.mSchoolNameEditView = Utils.findRequiredViewAsType(source, R.id.m_school_name_edit_view, "field 'mSchoolNameEditView'", SupportEditView.class);
    target.mSchoolNameEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_school_name_edit_view_clear, "field 'mSchoolNameEditViewClear'", ImageView.class);
    target.mPasswordEditView = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view, "field 'mPasswordEditView'", SupportEditView.class);
    target.mPasswordEditViewChange = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view_change, "field 'mPasswordEditViewChange'", CheckBox.class);
    target.mVerifyCodeEditView = Utils.findRequiredViewAsType(source, R.id.m_verify_code_edit_view, "field 'mVerifyCodeEditView'", SupportEditView.class);
    target.mGetSms = Utils.findRequiredViewAsType(source, R.id.m_get_sms, "field 'mGetSms'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterWithPhoneFragment target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the destroyed view tree.
    target.mUserName = null;
    target.mNameClear = null;
    target.mPhoneEditView = null;
    target.mEmailEditViewClear = null;
    target.mSchoolNameEditView = null;
    target.mSchoolNameEditViewClear = null;
    target.mPasswordEditView = null;
    target.mPasswordEditViewChange = null;
    target.mVerifyCodeEditView = null;
    target.mGetSms = null;
  }
}
