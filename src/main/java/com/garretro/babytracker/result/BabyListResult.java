/*
 * Response that wraps a list of BabyEntity objects, readable both through the public data field
 * and through getData.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CommonResult;

import java.util.List;

public class BabyListResult extends CommonResult {
    public List<BabyEntity> data;

    public List<BabyEntity> getData() {
        return data;
    }
}
