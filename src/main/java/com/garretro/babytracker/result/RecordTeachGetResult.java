/*
 * Response that wraps a list of RecordTeachingEntity objects in a package-private field, exposed
 * through a getter only.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.entity.RecordTeachingEntity;

import java.util.List;

public class RecordTeachGetResult extends CommonResult{

    List<RecordTeachingEntity> data;

    public List<RecordTeachingEntity> getData() {
        return data;
    }
}
