/*
 * Callbacks for the home screen: activity items delivered with a mode value, unread notifications,
 * the activity summary, care temperature, a delete result paired with its item, a request to
 * remove the header view, and summary add-or-delete notices keyed by id and activity type.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.entity.NotificationInfoEntity;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.ActivitySummaryEntity;

import java.util.List;

public interface HomeContract extends BaseView {

    void onGetActivityData(List<ActivityItemData> list, int mode );
    void onUnReadMessageData(List<NotificationInfoEntity> list);

    void onActivitySummaryData(ActivitySummaryEntity entity);

    void onCareTemperatureData(CareTemperatureEntity entity);

    void onDeleteComplete(ActivityItemData entity, CommonResult response);

    void onRemoveHeaderView();

    void onSummaryAddOrDelete(long keyId, int activityType, boolean flag);
}
