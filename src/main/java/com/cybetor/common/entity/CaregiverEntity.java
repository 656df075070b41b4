/*
 * Caregiver linked to a child, stored through LitePal and usable as an item in a multi-type list.
 * Apart from babyId and unread, its fields are only read.
 */
package com.cybetor.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

public class CaregiverEntity extends DataSupport implements MultiItemEntity, Serializable {
    /**
     * Links the caregiver to its child's id; it has a setter but no getter.
     */
    String babyId;
    String caregiverName;
    String caregiverRole;
    String caregiverNickName;
    String caregiverUserImg;
    String caregiverType;
    boolean unread;

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getCaregiverName() {
        return caregiverName;
    }

    public String getCaregiverRole() {
        return caregiverRole;
    }

    public String getCaregiverNickName() {
        return caregiverNickName;
    }

    public String getCaregiverUserImg() {
        return caregiverUserImg;
    }

    public String getCaregiverType() {
        return caregiverType;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public int getItemType() {
        // Every caregiver reports view type 0, so a multi-type adapter renders them all with one
        // layout.
        return 0;
    }
}
