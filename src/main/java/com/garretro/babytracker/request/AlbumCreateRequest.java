/*
 * Builds an album upload request with the hand type fixed at "upload". Only the baby id and the
 * photo list can be set, and the list reference is stored exactly as passed.
 */
package com.garretro.babytracker.request;

import com.garretro.babytracker.entity.PhotoEntity;

import java.util.List;

public class AlbumCreateRequest {
//	"handType":"upload",
    String handType = "upload";
    String babyid;
    List<PhotoEntity> photos;

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setPhotos(List<PhotoEntity> photos) {
        this.photos = photos;
    }
}
