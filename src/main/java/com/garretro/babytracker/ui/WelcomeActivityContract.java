/*
 * Callbacks WelcomePresenter uses to report startup results to the welcome screen: user data that
 * needs a redirect, completion of all data requests, and app version information.
 */
package com.garretro.babytracker.ui;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.UserEntity;
import com.garretro.babytracker.result.appconfig.AppConfigResult;

public interface WelcomeActivityContract extends BaseView {

    /**
     * 是否需要跳转
     * @param userEntity 用户信息
     */
    void onJump(UserEntity userEntity);

    void onGetDataComplete();

    void onAppUpgradeInfo(AppConfigResult.AppVersionInfoBean appVersionInfo, boolean appConfig);
}
