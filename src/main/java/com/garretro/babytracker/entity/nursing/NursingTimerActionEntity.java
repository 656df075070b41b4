/*
 * Carries a nursing timer command or its outcome, paired with a start time, and is Serializable so
 * it can be passed between components. The action field holds one of the constants below, either a
 * request or the matching result code.
 */
package com.garretro.babytracker.entity.nursing;

import java.io.Serializable;

public class NursingTimerActionEntity implements Serializable {

    /**
     * Requests are 0 to 2; their results are start 0 to 10 or 110, stop 1 to 11 or 111, and reset
     * 2 to 21 or 211.
     */
    public static final int mActionStart = 0;
    public static final int mActionStop = 1;
    public static final int mActionReset = 2;

    public static final int mActionStartSuccess = 10;
    public static final int mActionStopSuccess = 11;
    public static final int mActionStartFailed = 110;
    public static final int mActionStopFailed = 111;

    public static final int mActionResetSuccess = 21;
    public static final int mActionResetFailed = 211;

    /**
     * Both fields are public as well as having accessors, so they can be changed either way.
     */
    public long startTime;
    public int action;

    public NursingTimerActionEntity(long startTime, int action) {
        this.startTime = startTime;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
