/*
 * Extends CommonResult with one imgsrc string, readable and writable through a plain getter and
 * setter with no checks.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

public class BabyIconResult extends CommonResult {
    String imgsrc;

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }
}
