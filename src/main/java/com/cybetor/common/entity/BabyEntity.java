/*
 * Child record stored through LitePal and serializable. It holds identity, profile text, a room
 * type, a day-care binding flag, an unread flag and the child's caregivers. Only babyid and isCurr
 * are public fields; of the rest, only image and unread have setters.
 */
package com.cybetor.common.entity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.List;

public class BabyEntity extends DataSupport implements Serializable {
    public String babyid;
    public boolean isCurr;
    /**
     * Caregivers of this child; each entry is itself a LitePal record type.
     */
    List<CaregiverEntity> caregiverlist;
    String image;
    String babyname;
    String nickname;
    String bday;
    String allergyInfo;
    int roomtype;
    boolean bindDayCare;
    /**
     * The only state besides image that can change after loading, through setUnread.
     */
    boolean unread;

    public String getBabyid() {
        return babyid;
    }

    public List<CaregiverEntity> getCaregiverlist() {
        return caregiverlist;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBabyname() {
        return babyname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBday() {
        return bday;
    }

    public String getAllergyInfo() {
        return allergyInfo;
    }

    public int getRoomtype() {
        return roomtype;
    }

    public boolean isBindDayCare() {
        return bindDayCare;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
