/*
 * Extends the shared create-activity fields with a bottle feed's start time, volume, temperature
 * and angle. The angle is an int, so a fractional reading such as the -30.xx in its comment must
 * be rounded or truncated by the caller before setAngle.
 */
package com.garretro.babytracker.request;

public class ActivityCreateBottleRequest extends ActivityCreateBaseRequest{
    //	"startTime":t1,
    public long startTime;
//	"feedVol":n,
    public int feedVol;
//	"feedTemp":20,
    public int feedTemp;
//	"angle":-30.xx
    public int angle;

    public int getAngle() {
        return angle;
    }

    public int getFeedTemp() {
        return feedTemp;
    }

    public int getFeedVol() {
        return feedVol;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setFeedTemp(int feedTemp) {
        this.feedTemp = feedTemp;
    }

    public void setFeedVol(int feedVol) {
        this.feedVol = feedVol;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
