/*
 * View contract whose single callback reports that sending succeeded.
 */
package com.garretro.babytracker.ui.login.contract;

import com.cybetor.common.base.BaseView;

public interface ForgotPasswordContract extends BaseView {

    /**
     * 发送成功
     */
    void onSendSuccess();
}
