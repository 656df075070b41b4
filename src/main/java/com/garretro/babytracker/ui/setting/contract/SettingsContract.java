package com.garretro.babytracker.ui.setting.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.result.appconfig.UserConfigResult;

/**
 * 系统设置contract
 */
public interface SettingsContract extends BaseView {
    /**
     * 软件更新
     * @param appVersionInfo info
     * @param isInit true 软件初始化调用获取 false 个人设置界面调用获取
     */
    void onAppUpdate(AppConfigResult.AppVersionInfoBean appVersionInfo, boolean isInit);

    /**
     * Called with the fetched user configuration after it has been cached locally under
     * USER_CONFIG.
     */
    void onUserConfig(UserConfigResult result);

    /**
     * 用户配置更新结果
     * @param result result
     */
    void onUpdateUserConfig(CommonResult result);
}
