/*
 * Edits one album photo's metadata. The photo is named by baby id and image path, and its smart
 * summary, manual tag and photo time can be changed through setters. The hand type is fixed at
 * "update" and has no accessor. Every other field has a getter and a setter, and any field left
 * unset stays null or 0.
 */
package com.garretro.babytracker.request;

public class PhotoUpdateRequest {
//    "handType":"update",
    String handType = "update";
    String babyid;
    //            "imgurl":"babyalbum/f36123-231123.jpg"
    String imgurl;
//            "smartsummary":"xxxxx",
    String smartsummary;
//            "manualtag":"xxxxx"
    String manualtag;
//	"phototime":1236543
    long phototime;

    public String getBabyid() {
        return babyid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getManualtag() {
        return manualtag;
    }

    public long getPhototime() {
        return phototime;
    }

    public String getSmartsummary() {
        return smartsummary;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setManualtag(String manualtag) {
        this.manualtag = manualtag;
    }

    public void setPhototime(long phototime) {
        this.phototime = phototime;
    }

    public void setSmartsummary(String smartsummary) {
        this.smartsummary = smartsummary;
    }
}
