/*
 * Callbacks for adding a teaching record: a video upload or image parse result, each with its
 * description, and completion of record creation or deletion.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.result.RecordAnalysisImageResult;
import com.garretro.babytracker.result.VideoResult;

public interface RecordTeachingAddContract extends BaseView {

    void onVideoUploadSuccess(String desc, VideoResult result);

    void onImageParsedSuccess(String desc, RecordAnalysisImageResult result);

    void onCreateRecordSuccess();

    void onDeleteRecordSuccess();
}
