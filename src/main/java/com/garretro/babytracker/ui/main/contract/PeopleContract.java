/*
 * Single callback through which a view receives the list of caregivers.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CaregiverEntity;

import java.util.List;

public interface PeopleContract extends BaseView {

    void onCaregiverList(List<CaregiverEntity> list);
}
