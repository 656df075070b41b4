/*
 * View callbacks for a device screen: one receives the device list, the other learns which device
 * was removed.
 */
package com.garretro.blesync.ui.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.blesync.result.DeviceEntity;

import java.util.List;

public interface DeviceContract extends BaseView{
    void onDeviceList(List<DeviceEntity> list);

    void onRemoveDevice(DeviceEntity entity);
}
