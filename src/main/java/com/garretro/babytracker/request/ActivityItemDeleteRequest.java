/*
 * Names one activity record to delete by note type, baby id and the time it was added, together
 * with a hand type. The fields are package-private and are filled through the setters, and nothing
 * here checks that any of them is set.
 */
package com.garretro.babytracker.request;

public class ActivityItemDeleteRequest {
//    	"noteType":n,
    int noteType;
//	"handType": ”delete” ,
    String handType;
//	"babyid":"xxx",
    String babyid;
//	"addDataTime" : 1234556//addDataTime
    long addDataTime;

    public long getAddDataTime() {
        return addDataTime;
    }

    public String getBabyid() {
        return babyid;
    }

    public String getHandType() {
        return handType;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setAddDataTime(long addDataTime) {
        this.addDataTime = addDataTime;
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

    @Override
    public String toString() {
        // Lists all four fields for logging. A string field that was never set prints as null, for
        // example babyid='null', and an unset addDataTime prints as 0.
        return "ActivityItemDeleteRequest{" +
                "babyid='" + babyid + '\'' +
                ", handType='" + handType + '\'' +
                ", noteType=" + noteType +
                ", addDataTime=" + addDataTime +
                '}';
    }
}
