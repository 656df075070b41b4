/*
 * Response that carries a video URL string. The getter is getVideoUrl while the field is videourl,
 * so their names differ in case.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

public class VideoResult  extends CommonResult{
    String videourl;

    public String getVideoUrl() {
        return videourl;
    }

    @Override
    public String toString() {
        return "VideoResult{" +
                "videourl='" + videourl + '\'' +
                '}';
    }
}
