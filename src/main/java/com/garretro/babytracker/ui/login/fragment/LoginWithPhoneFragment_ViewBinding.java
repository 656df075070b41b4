/*
 * Binds LoginWithPhoneFragment's five view fields to views found by id under a source view, and
 * clears them on unbind. The constructor must run before the fragment uses those fields, and
 * unbind may run only once.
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

public class LoginWithPhoneFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    private LoginWithPhoneFragment target;

    @UiThread
    public LoginWithPhoneFragment_ViewBinding(LoginWithPhoneFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, and the
        // message names the field.
        target.mPhoneEditView = Utils.findRequiredViewAsType(source, R.id.m_phone_edit_view, "field 'mPhoneEditView'", SupportEditView.class);
        target.mPhoneEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_phone_edit_view_clear, "field 'mPhoneEditViewClear'", ImageView.class);
        target.mPasswordEditView = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view, "field 'mPasswordEditView'", SupportEditView.class);
        target.mPasswordEditViewChange = Utils.findRequiredViewAsType(source, R.id.m_password_edit_view_change, "field 'mPasswordEditViewChange'", CheckBox.class);
        target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", SupportTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginWithPhoneFragment target = this.target;
        // Calling unbind twice throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the view references so the fragment holds no views after unbind.
        target.mPhoneEditView = null;
        target.mPhoneEditViewClear = null;
        target.mPasswordEditView = null;
        target.mPasswordEditViewChange = null;
        target.forgotPassword = null;
    }
}
