/*
 * Holds one leave message for a baby: the baby id, the message text and a delete flag, with plain
 * getters and setters. It reports a fixed item type, so it can sit in a multi-type list adapter.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BabyLeaveMessage extends CommonResult implements MultiItemEntity {
    public static final int DATA_STATE_UNDELETE = 0;
    public static final int DATA_STATE_DELETED = 1;
    private String babyId;
    /**
     * Meant to hold DATA_STATE_UNDELETE or DATA_STATE_DELETED. A new instance starts at 0, which
     * is DATA_STATE_UNDELETE, and the setter stores any int unchecked.
     */
    private int deleteFlag;
    private String leavemessage;

    public BabyLeaveMessage() {
    }


    public String getBabyId() {
        return babyId;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getLeavemessage() {
        return leavemessage;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }


    public void setLeavemessage(String leavemessage) {
        this.leavemessage = leavemessage;
    }

    @Override
    public String toString() {
        return "BabyFood{" +
                "babyId='" + babyId + '\'' +
                ", leavemessage='" + leavemessage + '\'' +
                ", deleteFlag=" + deleteFlag +
                '}';
    }

    /**
     * Every instance reports type 0, so an adapter draws all leave messages with one layout.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
