/*
 * Screen callback reporting that an invitation answer, accept or decline, has been carried out.
 */
package com.garretro.babytracker.ui.baby.contract;

import com.cybetor.common.base.BaseView;

public interface AgreeInviteContract extends BaseView {
    void onActionComplete(boolean isAgree);
}
