/*
 * Deletes one album photo, named by the baby id and its image path. The hand type is fixed at
 * "delete", and both setters store their argument without checks.
 */
package com.garretro.babytracker.request;

public class PhotoRemoveRequest {
//        "handType":"delete",
    String handType = "delete";
    String babyid;
//            "imgurl":"babyalbum/f36123-231123.jpg"
    String imgurl;

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
