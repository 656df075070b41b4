/*
 * Single callback that delivers the list of teaching records to a view.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.entity.RecordTeachingEntity;

import java.util.List;

public interface ThirdPartyContract extends BaseView {

    void onRecordTeachingData(List<RecordTeachingEntity> result);
}
