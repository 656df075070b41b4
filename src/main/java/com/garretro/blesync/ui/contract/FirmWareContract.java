/*
 * View callbacks for a firmware upgrade: onUpgradeProgress receives one of the STEP constants
 * numbered 0 to 4, alongside numeric progress, failure with a code and message, and completion for
 * a MAC.
 */
package com.garretro.blesync.ui.contract;

import com.cybetor.common.base.BaseView;

public interface FirmWareContract extends BaseView {
    int STEP_OAD_DOWNLOADING = 0;
    int STEP_OAD_DOWNLOADED = 1;
    int STEP_TRANSFERRING = 2;
    int STEP_TRANSMITTED = 3;
    int STEP_UPGRADE_COMPLETE = 4;

    void onUpgradeProgress(int step);

    void onProgress(int progress);

    void onUpgradeFailed(int errorCode, String errorMessage);

    void onUpgradeComplete(String macAddress);
}
