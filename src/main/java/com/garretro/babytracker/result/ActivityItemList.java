/*
 * Wraps a list of ActivityItemData on top of whatever CommonResult carries. data is null unless it
 * is set, and toString prints only the list.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

import java.util.List;

public class ActivityItemList extends CommonResult {

    List<ActivityItemData> data;

    public List<ActivityItemData> getData() {
        return data;
    }

    public void setData(List<ActivityItemData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ActivityItemList{" +
                "data=" + data +
                '}';
    }
}
