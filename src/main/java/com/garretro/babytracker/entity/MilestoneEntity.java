/*
 * A stored milestone row that is also a single-type (0) list entry. milestoneId, milestone and
 * category come from the server and have no setters. reach can be changed and saved back. age,
 * itemTotal and itemDoneTotal are group counts written by the caller.
 */
package com.garretro.babytracker.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.DataSupport;

/**
 * A development milestone; reach 1 = reached. age, itemTotal and itemDoneTotal are filled in locally
 * from the age group the milestone belongs to.
 */
public class MilestoneEntity extends DataSupport implements MultiItemEntity {

    private String milestoneId;
    private String milestone;
    private String category;
    private int reach;
    private int age;
    private int itemTotal;
    private int itemDoneTotal;

    public String getMilestoneId() {
        return milestoneId;
    }

    public String getMilestone() {
        return milestone;
    }

    public String getCategory() {
        return category;
    }

    public int getReach() {
        return reach;
    }

    /**
     * Changing reach does not recompute itemDoneTotal. The caller keeps the group count in step.
     */
    public void setReach(int reach) {
        this.reach = reach;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getItemTotal() {
        return itemTotal;
    }

    public void setItemTotal(int itemTotal) {
        this.itemTotal = itemTotal;
    }

    public int getItemDoneTotal() {
        return itemDoneTotal;
    }

    public void setItemDoneTotal(int itemDoneTotal) {
        this.itemDoneTotal = itemDoneTotal;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
