/*
 * Response that holds a list of MilestoneItemResult entries, each pairing an age with its
 * milestones.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

import java.util.List;

public class MilestoneResult extends CommonResult{
    List<MilestoneItemResult> data;

    public List<MilestoneItemResult> getData() {
        return data;
    }

    public void setData(List<MilestoneItemResult> data) {
        this.data = data;
    }
}
