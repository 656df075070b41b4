/*
 * Callbacks reporting a created baby's id and an uploaded cover picture URL to the screen.
 */
package com.garretro.babytracker.ui.baby.contract;

import com.cybetor.common.base.BaseView;

public interface BabyCreateContract extends BaseView {
    void onBabyCreateSuccess(String babyId);

    void onUploadCoverSuccess(String uploadUrl);
}
