/*
 * Uploads a list of photos for a room, with the hand type fixed at "uploadImg". The room id and
 * the PhotoEntity list come only from the constructor, and each entry follows the imgurl,
 * phototime, manualtag and smartsummary sample in its comment.
 */
package com.garretro.babytracker.request;

import com.garretro.babytracker.entity.PhotoEntity;

import java.util.List;

public class RecordAnalysisImageRequest {
    String handType = "uploadImg";
    String roomId;
    //    "photos":[
//    {
//        "imgurl":"babyalbum/d90b7b8.jpg",
//             "phototime":1502849991,
//              "manualtag":"xxx",
//             "smartsummary":"yyy"
//    }
//    ]
    List<PhotoEntity> photos;

    public RecordAnalysisImageRequest(String roomId, List<PhotoEntity> photos) {
        this.roomId = roomId;
        this.photos = photos;
    }
}
