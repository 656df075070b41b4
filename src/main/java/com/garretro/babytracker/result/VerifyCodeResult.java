/*
 * Response that carries a yzm string through a getter only. It reports item type 0, so it fits a
 * multi-type adapter with a single layout.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VerifyCodeResult extends CommonResult implements MultiItemEntity {

    private String yzm;


    public String getYzm() {
        return yzm;
    }


    @Override
    public int getItemType() {
        return 0;
    }
}
