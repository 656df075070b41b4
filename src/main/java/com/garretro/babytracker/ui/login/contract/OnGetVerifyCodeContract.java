/*
 * View contract with one callback delivering a verification code string.
 */
package com.garretro.babytracker.ui.login.contract;

import com.cybetor.common.base.BaseView;

public interface OnGetVerifyCodeContract extends BaseView {

    /**
     * 获取验证码code
     */
    void onGetYzm(String code);
}
