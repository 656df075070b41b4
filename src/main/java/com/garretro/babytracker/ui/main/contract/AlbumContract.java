/*
 * Callbacks a view implements to receive a photo list and each photo's completed analysis.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.entity.PhotoEntity;

import java.util.List;

public interface AlbumContract extends BaseView {

    void onData(List<PhotoEntity> list);

    void onPhotoAnalyzeComplete(PhotoEntity entity);
}
