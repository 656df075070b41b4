/*
 * Records a nursing timer duration, with an optional start time, as a Serializable value.
 */
package com.garretro.babytracker.entity.nursing;

import java.io.Serializable;

public class NursingTimerLongEntity implements Serializable {

    private long duration;
    private long startTime;

    /**
     * Leaves startTime at 0; use the two-argument constructor when the start is known.
     */
    public NursingTimerLongEntity(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public NursingTimerLongEntity(long duration, long startTime) {
        this.duration = duration;
        this.startTime = startTime;
    }
}
