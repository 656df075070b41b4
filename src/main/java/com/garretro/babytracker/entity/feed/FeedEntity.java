/*
 * Stores one feeding record for a baby as a LitePal row: start and end times, a temperature, a
 * volume, an angle value, a data number, and start and end weights. Every value is a plain int or
 * long with no checks, so units and ranges depend entirely on the code that sets them. toString
 * lists all fields in declaration order, which makes a record easy to read in logs.
 */
package com.garretro.babytracker.entity.feed;

import org.litepal.crud.DataSupport;

public class FeedEntity extends DataSupport {
    private String babyid;

    private long Starttime;
    private long Endtime;
    private int Brewtemp;
    private int FeedVol;
    /**
     * Stored as an int, not a boolean, so nothing here limits it to two values.
     */
    private int AngleIsRight;

    private int DataNumber;
    /**
     * StartWeight and EndWeight are kept side by side; any difference between them is not computed
     * in this class.
     */
    private int StartWeight;
    private int EndWeight;

    public int getAngleIsRight() {
        return AngleIsRight;
    }

    public String getBabyid() {
        return babyid;
    }

    public int getBrewtemp() {
        return Brewtemp;
    }

    public int getDataNumber() {
        return DataNumber;
    }

    public int getEndWeight() {
        return EndWeight;
    }

    public long getEndtime() {
        return Endtime;
    }

    public int getFeedVol() {
        return FeedVol;
    }

    public int getStartWeight() {
        return StartWeight;
    }

    public long getStarttime() {
        return Starttime;
    }

    public void setAngleIsRight(int angleIsRight) {
        // The fields start with capital letters, so each setter assigns without this; its
        // parameter name differs from the field only in the case of the first letter.
        AngleIsRight = angleIsRight;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setBrewtemp(int brewtemp) {
        Brewtemp = brewtemp;
    }

    public void setDataNumber(int dataNumber) {
        DataNumber = dataNumber;
    }

    public void setEndWeight(int endWeight) {
        EndWeight = endWeight;
    }

    public void setEndtime(long endtime) {
        Endtime = endtime;
    }

    public void setFeedVol(int feedVol) {
        FeedVol = feedVol;
    }

    public void setStartWeight(int startWeight) {
        StartWeight = startWeight;
    }

    public void setStarttime(long starttime) {
        Starttime = starttime;
    }

    @Override
    public String toString() {
        return "FeedEntity{" +
            "babyid='" + babyid + '\'' +
            ", Starttime=" + Starttime +
            ", Endtime=" + Endtime +
            ", Brewtemp=" + Brewtemp +
            ", FeedVol=" + FeedVol +
            ", AngleIsRight=" + AngleIsRight +
            ", DataNumber=" + DataNumber +
            ", StartWeight=" + StartWeight +
            ", EndWeight=" + EndWeight +
            '}';
    }
}
