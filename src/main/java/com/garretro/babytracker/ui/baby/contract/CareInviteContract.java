/*
 * Callback that passes the server's result of sending a care invitation on to the screen.
 */
package com.garretro.babytracker.ui.baby.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CommonResult;

public interface CareInviteContract extends BaseView {
    void onInviteResult(CommonResult commonResult);
}
