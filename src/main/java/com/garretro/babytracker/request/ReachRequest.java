/*
 * Reports that a baby reached a milestone, identified by baby id and milestone id. Its hand type,
 * "reach" per its comment, has no default and must be set through setHandType. All three fields
 * have getters and setters.
 */
package com.garretro.babytracker.request;

/**
 * @description 上传到达徽章
 */
public class ReachRequest {
//        "handType":”reach”,
    String handType;
//            "babyId":"xxx",
    String babyId;
//            "milestoneId":”xxx”,
    String milestoneId;

    public String getBabyId() {
        return babyId;
    }

    public String getHandType() {
        return handType;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setHandType(String handType) {
        this.handType = handType;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }
}
