package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.chad.library.b.a.h.c_2;

public class VerifyCodeResult extends CommonResult implements c_2 {

    private String yzm;


    public String getYzm() {
        return yzm;
    }


    @Override
    public int getItemType() {
        return 0;
    }
}
