/*
 * Callbacks that give the screen a device list and confirm which baby was switched to.
 */
package com.garretro.babytracker.ui.baby.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.blesync.result.DeviceEntity;

import java.util.List;

public interface BabyListContract extends BaseView {
    void onDeviceList(List<DeviceEntity> result);

    void onSwitchBabySuccess(String babyId);
}
