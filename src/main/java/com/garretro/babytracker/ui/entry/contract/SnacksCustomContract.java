/*
 * View callback that receives the user-defined food once it has been added.
 */
package com.garretro.babytracker.ui.entry.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.result.appconfig.UserFood;

/**
 * 自定义 snacks 类型
 */

public interface SnacksCustomContract extends BaseView {
    void onAddSuccess(UserFood food);
}
