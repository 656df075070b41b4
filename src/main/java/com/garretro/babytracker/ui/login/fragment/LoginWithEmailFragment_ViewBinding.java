/*
 * Binds LoginWithEmailFragment's five view fields to views found by id under a source view, and
 * clears them again on unbind. The constructor must run before the fragment touches those fields,
 * and unbind may run only once.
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

public class LoginWithEmailFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    private LoginWithEmailFragment target;

    @UiThread
    public LoginWithEmailFragment_ViewBinding(LoginWithEmailFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // type, and the message names the field.
        target.mEmailEditView = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view, "field 'mEmailEditView'", SupportEditView.class);
        target.mEmailEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view_clear, "field 'mEmailEditViewClear'", ImageView.class);
        target.mPasswordEditView = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view, "field 'mPasswordEditView'", SupportEditView.class);
        target.mPasswordEditViewChange = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view_change, "field 'mPasswordEditViewChange'", CheckBox.class);
        target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", SupportTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginWithEmailFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the view references so the fragment holds no views after unbind.
        target.mEmailEditView = null;
        target.mEmailEditViewClear = null;
        target.mPasswordEditView = null;
        target.mPasswordEditViewChange = null;
        target.forgotPassword = null;
    }
}
