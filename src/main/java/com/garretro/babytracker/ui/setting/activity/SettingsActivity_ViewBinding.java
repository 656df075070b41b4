/*
 * Wires the settings screen's views into SettingsActivity's fields and clears them again,
 * following ButterKnife's Unbinder contract. Construction looks up each of the eight views under
 * the given root and assigns it to the matching field. unbind() then nulls those fields and
 * detaches the target, and it may run only once.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value marks the bindings as cleared.
   */
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under the root or the view is not of the given
    // class; the quoted field name only labels that error.
    target.mUserCover = Utils.findRequiredViewAsType(source, R.id.m_user_cover, "field 'mUserCover'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.m_user_name, "field 'mUserName'", SupportEditView.class);
    target.mUnitGroup = Utils.findRequiredViewAsType(source, R.id.m_unit_group, "field 'mUnitGroup'", RadioGroup.class);
    target.mNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.m_notification_switch, "field 'mNotificationSwitch'", SwitchCompat.class);
    target.mDevices = Utils.findRequiredViewAsType(source, R.id.m_devices, "field 'mDevices'", SupportTextView.class);
    target.mHelp = Utils.findRequiredViewAsType(source, R.id.m_help, "field 'mHelp'", SupportTextView.class);
    target.mCheckUpdate = Utils.findRequiredViewAsType(source, R.id.m_check_update, "field 'mCheckUpdate'", SupportTextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.m_version, "field 'mVersion'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind() fails here because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserCover = null;
    target.mUserName = null;
    target.mUnitGroup = null;
    target.mNotificationSwitch = null;
    target.mDevices = null;
    target.mHelp = null;
    target.mCheckUpdate = null;
    target.mVersion = null;
  }
}
