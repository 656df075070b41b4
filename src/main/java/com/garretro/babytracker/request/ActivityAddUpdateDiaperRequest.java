/*
 * Carries a diaper record for an add or update call: note type, hand type, baby id, two timestamps
 * and a free-text info string. Each is read and written through plain getters and setters with no
 * checks, so every field stays at 0 or null until set.
 */
package com.garretro.babytracker.request;

public class ActivityAddUpdateDiaperRequest {
    /**
     * Stays 0 unless setNoteType is called.
     */
    int noteType;
    String handType;
    String babyid;
    long diaperTime;
    long dataTime;
    String diaperInfo;

    public String getBabyid() {
        return babyid;
    }

    public long getDataTime() {
        return dataTime;
    }

    public String getDiaperInfo() {
        return diaperInfo;
    }

    public long getDiaperTime() {
        return diaperTime;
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

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public void setDiaperInfo(String diaperInfo) {
        this.diaperInfo = diaperInfo;
    }

    public void setDiaperTime(long diaperTime) {
        this.diaperTime = diaperTime;
    }

    public void setHandType(String handType) {
        this.handType = handType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }
}
