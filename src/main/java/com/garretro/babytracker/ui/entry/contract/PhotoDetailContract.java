/*
 * View callback told which photo was removed.
 */
package com.garretro.babytracker.ui.entry.contract;

import com.cybetor.common.base.BaseView;

public interface PhotoDetailContract extends BaseView {
    void onRemoveSuccess(String photo);
}
