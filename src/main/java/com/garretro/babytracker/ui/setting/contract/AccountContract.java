/*
 * View callbacks the account presenter calls after a nickname update or an avatar upload succeeds.
 */
package com.garretro.babytracker.ui.setting.contract;

import com.cybetor.common.base.BaseView;

/**
 * 个人信息contract
 */
public interface AccountContract extends BaseView {

    void onUserInfoUpdateComplete();

    void onUserIconUpdate(String iconUrl);

}
