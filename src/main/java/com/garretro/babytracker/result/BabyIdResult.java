/*
 * Extends CommonResult with one babyid string, held as given and exposed through a plain getter
 * and setter.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

public class BabyIdResult extends CommonResult {
    String babyid;

    public String getBabyid() {
        return babyid;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }
}
