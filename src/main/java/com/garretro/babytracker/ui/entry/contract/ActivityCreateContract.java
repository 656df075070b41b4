/*
 * View callback that receives the result of creating an activity record.
 */
package com.garretro.babytracker.ui.entry.contract;

import com.cybetor.common.base.BaseView;
import com.cybetor.common.entity.CommonResult;

/**
 * 创建新的activity资料
 */
public interface ActivityCreateContract extends BaseView {
    void onResult(CommonResult result);
}
