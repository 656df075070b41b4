package com.garretro.babytracker.event;

/**
 * An activity record was added (action 0), removed (1) or edited (2); dataTime keys the record,
 * newDataTime is the time it is shown at in the timeline.
 */
public class ActivityItemDataChangeEvent {

    private final int action;
    /**
     * Both are in seconds. An edit keeps dataTime as the record's key while newDataTime may
     * differ, e.g. a snack moved to another hour.
     */
    private final long dataTime;
    private final long newDataTime;

    public ActivityItemDataChangeEvent(int action, long dataTime, long newDataTime) {
        this.action = action;
        this.dataTime = dataTime;
        this.newDataTime = newDataTime;
    }

    public int getAction() {
        return action;
    }

    public long getDataTime() {
        return dataTime;
    }

    public long getNewDataTime() {
        return newDataTime;
    }

    @Override
    public String toString() {
        return "ActivityItemDataChangeEvent{action=" + action + ", dataTime=" + dataTime + ", newDataTime=" + newDataTime + '}';
    }
}
