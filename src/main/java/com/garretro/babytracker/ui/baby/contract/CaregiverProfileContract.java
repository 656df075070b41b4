/*
 * Callbacks that give the screen a caregiver's profile and the server's result after that
 * caregiver is deleted.
 */
package com.garretro.babytracker.ui.baby.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.CommonResult;

public interface CaregiverProfileContract extends BaseView {
    void onGetProfile(CaregiverEntity entity);

    void onDeleteCaregiverSuccess(CommonResult entity);
}
