/*
 * Callbacks through which the main screen receives the device list and the version details used
 * for an app upgrade.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.blesync.result.DeviceEntity;

import java.util.List;

public interface MainActivityContract extends BaseView {

    void onDeviceListResult(List<DeviceEntity> list);

    void onAppUpgrade(AppConfigResult.AppVersionInfoBean entity);
}
