/*
 * Callbacks that confirm a cover upload, a change to baby details and a baby's removal to the
 * editing screen.
 */
package com.garretro.babytracker.ui.baby.contract;

import com.cybetor.common.base.BaseView;

public interface BabyModifyContract extends BaseView {
    void onUploadCoverSuccess(String uploadUrl);

    void onBabyModifySuccess();

    void onRemoveSuccess();
}
