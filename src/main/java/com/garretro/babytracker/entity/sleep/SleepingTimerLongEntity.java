/*
 * A serializable duration and start time that, unlike the action entity, can both be changed after
 * construction.
 */
package com.garretro.babytracker.entity.sleep;

import java.io.Serializable;

public class SleepingTimerLongEntity implements Serializable {

    private long duration;
    private long startTime;

    /**
     * This constructor leaves startTime at 0. Use the two-argument constructor or setStartTime
     * when a start is known.
     */
    public SleepingTimerLongEntity(long duration) {
        this.duration = duration;
    }

    public SleepingTimerLongEntity(long duration, long startTime) {
        this.duration = duration;
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
