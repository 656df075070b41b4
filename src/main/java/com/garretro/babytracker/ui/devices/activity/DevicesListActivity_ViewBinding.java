/*
 * Looks up each view of DevicesListActivity by resource id, stores it in the matching field, and
 * clears those fields again on unbind.
 */
package com.garretro.babytracker.ui.devices.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

/**
 * Holds the activity between binding and unbinding; null means the bindings were already cleared.
 */
public class DevicesListActivity_ViewBinding implements Unbinder {
  private DevicesListActivity target;

  @UiThread
  public DevicesListActivity_ViewBinding(DevicesListActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicesListActivity_ViewBinding(DevicesListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mAddDevice = Utils.findRequiredViewAsType(source, R.id.m_add_device, "field 'mAddDevice'", SupportTextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mDeviceConnectIcon = Utils.findRequiredViewAsType(source, R.id.m_device_connect_icon, "field 'mDeviceConnectIcon'", ImageView.class);
    target.mDeviceConnectState = Utils.findRequiredViewAsType(source, R.id.m_device_connect_state, "field 'mDeviceConnectState'", SupportTextView.class);
    target.mDeviceBatteryIcon = Utils.findRequiredViewAsType(source, R.id.m_device_battery_icon, "field 'mDeviceBatteryIcon'", ImageView.class);
    target.mDeviceBatteryState = Utils.findRequiredViewAsType(source, R.id.m_device_battery_state, "field 'mDeviceBatteryState'", SupportTextView.class);
    target.mDeviceFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.m_device_firmware_version, "field 'mDeviceFirmwareVersion'", SupportTextView.class);
    target.mDeviceUpdateTime = Utils.findRequiredViewAsType(source, R.id.m_device_update_time, "field 'mDeviceUpdateTime'", SupportTextView.class);
    target.mDeviceSn = Utils.findRequiredViewAsType(source, R.id.m_device_sn, "field 'mDeviceSn'", SupportTextView.class);
    target.mDeviceMac = Utils.findRequiredViewAsType(source, R.id.m_device_mac, "field 'mDeviceMac'", SupportTextView.class);
    target.mDeviceFirmwareUpdate = Utils.findRequiredViewAsType(source, R.id.m_device_firmware_update, "field 'mDeviceFirmwareUpdate'", SupportTextView.class);
    target.mRemove = Utils.findRequiredViewAsType(source, R.id.m_remove, "field 'mRemove'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesListActivity target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to its views.
    target.mAddDevice = null;
    target.mViewPager = null;
    target.mDeviceConnectIcon = null;
    target.mDeviceConnectState = null;
    target.mDeviceBatteryIcon = null;
    target.mDeviceBatteryState = null;
    target.mDeviceFirmwareVersion = null;
    target.mDeviceUpdateTime = null;
    target.mDeviceSn = null;
    target.mDeviceMac = null;
    target.mDeviceFirmwareUpdate = null;
    target.mRemove = null;
  }
}
