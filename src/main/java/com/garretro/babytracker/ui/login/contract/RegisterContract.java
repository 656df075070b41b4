/*
 * Registration view contract with three callbacks: account already registered, navigation with the
 * user entity, and completion.
 */
package com.garretro.babytracker.ui.login.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.UserEntity;

public interface RegisterContract extends BaseView {

    /**
     * 账号已注册
     */
    void onAccountExits();

    /**
     * 跳转页面
     */
    void onJump(UserEntity data);

    /**
     * 注册完成
     */
    void onRegisterComplete();
}
