/*
 * Callback that gives the screen user info so it can choose its next navigation step.
 */
package com.garretro.babytracker.ui.baby.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.UserEntity;

public interface WaitingForInvitationContract extends BaseView {
    void onJumpAction(UserEntity userInfo);
}
