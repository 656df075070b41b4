/*
 * Connects the fragment's view fields to views found by ID in the inflated layout, and releases
 * them on unbind. The constructor assigns every field right away, so the fragment's setup code can
 * use them only after it has run. unbind sets the same fields to null so the fragment no longer
 * holds the views.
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
import com.garretro.babytracker.R;

public class RegisterWithEmailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks that the bindings have been cleared.
   */
  private RegisterWithEmailFragment target;

  @UiThread
  public RegisterWithEmailFragment_ViewBinding(RegisterWithEmailFragment target, View source) {
    this.target = target;

    // Fails at once if a view with this ID is missing or has the wrong type; the quoted text names
    // the field in that error.
    target.mName = Utils.findRequiredViewAsType(source, R.id.m_name, "field 'mName'", SupportEditView.class);
    target.mNameClear = Utils.findRequiredViewAsType(source, R.id.m_name_clear, "field 'mNameClear'", ImageView.class);
    target.mEmailEditView = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view, "field 'mEmailEditView'", SupportEditView.class);
    target.mEmailEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view_clear, "field 'mEmailEditViewClear'", ImageView.class);
    target.mSchoolNameEditView = Utils.findRequiredViewAsType(source, R.id.m_school_name_edit_view, "field 'mSchoolNameEditView'", SupportEditView.class);
    target.mSchoolNameEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_school_name_edit_view_clear, "field 'mSchoolNameEditViewClear'", ImageView.class);
    target.mPasswordEditView = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view, "field 'mPasswordEditView'", SupportEditView.class);
    target.mPasswordEditViewChange = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view_change, "field 'mPasswordEditViewChange'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterWithEmailFragment target = this.target;
    // A second unbind is rejected instead of running quietly twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself also stops holding the fragment.
    this.target = null;

    target.mName = null;
    target.mNameClear = null;
    target.mEmailEditView = null;
    target.mEmailEditViewClear = null;
    target.mSchoolNameEditView = null;
    target.mSchoolNameEditViewClear = null;
    target.mPasswordEditView = null;
    target.mPasswordEditViewChange = null;
  }
}
