/*
 * Groups a list of MilestoneEntity objects under one age value. Unlike its neighbours it does not
 * extend CommonResult, and MilestoneResult holds a list of these.
 */
package com.garretro.babytracker.result;

import com.garretro.babytracker.entity.MilestoneEntity;

import java.util.List;

public class MilestoneItemResult {

    int age;
    List<MilestoneEntity> milestones;

    public int getAge() {
        return age;
    }

    public List<MilestoneEntity> getMilestones() {
        return milestones;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMilestones(List<MilestoneEntity> milestones) {
        this.milestones = milestones;
    }
}
