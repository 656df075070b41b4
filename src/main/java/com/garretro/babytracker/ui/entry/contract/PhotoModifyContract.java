/*
 * View callback receiving the uploaded image's online URL.
 */
package com.garretro.babytracker.ui.entry.contract;

import com.cybetor.common.base.BaseView;

public interface PhotoModifyContract extends BaseView {
    void onUploadSuccess(String onlineHeadUrl);
}
