/*
 * Carries an apply-user call made of a hand type, the baby id and the applying user, each with a
 * getter and setter. Unlike most requests here, handType has no default and stays null until set.
 */
package com.garretro.babytracker.request;

public class ApplyUserRequest {
    String handType;
    String babyId;
    String applyUser;

    public String getApplyUser() {
        return applyUser;
    }

    public String getBabyId() {
        return babyId;
    }

    public String getHandType() {
        return handType;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setHandType(String handType) {
        this.handType = handType;
    }
}
