/*
 * An immutable, serializable pair of a start timestamp and an action code, fixed in the
 * constructor and read through getters.
 */
package com.garretro.babytracker.entity.sleep;

import java.io.Serializable;

public class SleepingTimerActionEntity implements Serializable {

    private long startTime;
    private int action;

    public SleepingTimerActionEntity(long startTime, int action) {
        this.startTime = startTime;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public long getStartTime() {
        return startTime;
    }
}
