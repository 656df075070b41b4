/*
 * Response that holds a list of image records, each pairing an imgurl string with a findbabys
 * string, with getters and setters at both levels.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

import java.util.List;

public class RecordAnalysisImageResult extends CommonResult {

    List<ImageBabyResult> photoinfos;

    public List<ImageBabyResult> getPhotoinfos() {
        return photoinfos;
    }

    public void setPhotoinfos(List<ImageBabyResult> photoinfos) {
        this.photoinfos = photoinfos;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing
     * RecordAnalysisImageResult and is created as outer.new ImageBabyResult().
     */
    public class ImageBabyResult {
        String findbabys;
        String imgurl;

        public String getFindbabys() {
            return findbabys;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setFindbabys(String findbabys) {
            this.findbabys = findbabys;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }

}
