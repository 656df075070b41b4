/*
 * A narrower set of home-screen callbacks: activity items without a mode, the activity summary, a
 * delete result paired with the deleted item, and summary add-or-delete notices.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.ActivitySummaryEntity;

import java.util.List;

public interface HomeContract2 extends BaseView {

    void onGetActivityData(List<ActivityItemData> list);

    void onActivitySummaryData(ActivitySummaryEntity entity);

    void onDeleteComplete(ActivityItemData entity, CommonResult response);

    void onSummaryAddOrDelete(long keyId, int activityType, boolean flag);
}
