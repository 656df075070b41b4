/*
 * Binds LoginActivity's view fields to views looked up by ID in a source view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * source, so the content view must already be set. Every lookup is required: a missing view, or
 * one of the wrong type, fails the constructor with the quoted field name in the error. unbind()
 * nulls the same ten fields and can succeed only once per instance.
 */
package com.garretro.babytracker.ui.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which activity's fields to clear. It becomes null afterward, which marks
   * the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.sheetActionLoginContainer = Utils.findRequiredViewAsType(source, R.id.sheet_action_login_container, "field 'sheetActionLoginContainer'", CardView.class);
    target.mEmailEditView = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view, "field 'mEmailEditView'", EditText.class);
    target.mPasswordEditView = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view, "field 'mPasswordEditView'", EditText.class);
    target.mActivityLoginScrollView = Utils.findRequiredViewAsType(source, R.id.m_activity_login_scroll_view, "field 'mActivityLoginScrollView'", ScrollView.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.m_root_container, "field 'mRootContainer'", LinearLayout.class);
    target.mEmailEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view_clear, "field 'mEmailEditViewClear'", ImageView.class);
    target.mPasswordEditViewChange = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view_change, "field 'mPasswordEditViewChange'", CheckBox.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled first, so a second call hits the check below and
    // throws instead of clearing again.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbinding.
    target.sheetActionLeft = null;
    target.sheetActionRight = null;
    target.sheetActionLoginContainer = null;
    target.mEmailEditView = null;
    target.mPasswordEditView = null;
    target.mActivityLoginScrollView = null;
    target.mRootContainer = null;
    target.mEmailEditViewClear = null;
    target.mPasswordEditViewChange = null;
    target.forgotPassword = null;
  }
}
