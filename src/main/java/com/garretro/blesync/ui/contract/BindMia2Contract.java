/*
 * Callbacks through which the Mia2 binding flow reports success or failure for a device MAC.
 */
package com.garretro.blesync.ui.contract;

import com.cybetor.common.base.BaseView;

public interface BindMia2Contract extends BaseView {
    /**
     * 绑定成功
     */
    void onBindSuccess(String mac);

    /**
     * 绑定失败
     */
    void onBindFailed(String mac);
}
