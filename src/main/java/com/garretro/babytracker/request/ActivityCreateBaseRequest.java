/*
 * Holds the fields every create-activity request shares, namely note type, hand type and baby id.
 * They are public fields with matching getters and setters. ActivityCreateBottleRequest extends
 * this class to add feeding values.
 */
package com.garretro.babytracker.request;

public class ActivityCreateBaseRequest {
    //	noteType:2,	//手动睡觉=1，睡觉=2，尿片=3，手动喂养=4，喂养出 = 5
    public int noteType;
    //	handType:”create”,
    //	babyid:”1ef3867e1”,
    public String handType, babyid;

    public String getBabyid() {
        return babyid;
    }

    public String getHandType() {
        return handType;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setHandType(String handType) {
        this.handType = handType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }
}
