/*
 * Single callback through which a view receives a list of image entities.
 */
package com.garretro.babytracker.ui.main.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.entity.ImageEntity;

import java.util.List;

public interface PlacesContract extends BaseView {

    void onData(List<ImageEntity> list);
}
