/*
 * Login view contract: one callback hands over the user entity for navigation, another signals
 * completion.
 */
package com.garretro.babytracker.ui.login.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.UserEntity;

public interface LoginContract extends BaseView {

    /**
     * 跳转页面
     */
    void onJump(UserEntity data);

    /**
     * 登录完成
     */
    void onLoginComplete();

}
