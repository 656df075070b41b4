/*
 * Extends CommonResult with a package-private list of PhotoEntity objects. The getter returns that
 * list as stored, null if never assigned.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.entity.PhotoEntity;

import java.util.List;

public class AlbumResult extends CommonResult {
    List<PhotoEntity> photos;

    public List<PhotoEntity> getPhotos() {
        return photos;
    }
}
