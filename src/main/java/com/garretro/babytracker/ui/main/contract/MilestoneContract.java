/*
 * Callbacks that deliver the milestone list and a milestone's reach state, identified by its
 * moduleTagNo, together with a changed flag.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.entity.MilestoneEntity;

import java.util.List;

public interface MilestoneContract extends BaseView {
    void onMilestoneList(List<MilestoneEntity> list);

    void changeMilestoneState(String moduleTagNo, boolean isReach, boolean isChanged);
}
