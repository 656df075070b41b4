/*
 * Holds one food entry for a baby: the baby id, a food name and a delete flag, with plain
 * accessors. It reports a fixed item type of 0 for multi-type list adapters.
 */
package com.garretro.babytracker.result.appconfig;

import com.cybetor.common.entity.CommonResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserFood extends CommonResult implements MultiItemEntity {

    public static final int DATA_STATE_UNDELETE = 0;
    public static final int DATA_STATE_DELETED = 1;

    private String babyId;
    private String food;
    /**
     * Meant to hold DATA_STATE_UNDELETE or DATA_STATE_DELETED. A new instance starts at 0, which
     * is DATA_STATE_UNDELETE, and the setter does not check the value.
     */
    private int deleteFlag;

    public UserFood() {

    }


    public String getBabyId() {
        return babyId;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getFood() {
        return food;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setFood(String food) {
        this.food = food;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
