/*
 * Keeps running totals and last-event times for feeding, diapers, sleep and snacks. It also
 * records whether sleeping or feeding is in progress and when the current sleep began. As a
 * LitePal DataSupport subclass, its fields map to table columns, so an instance can be saved and
 * loaded as a database row. Each field is a plain value with a getter and a setter and no logic
 * between them.
 */
package com.garretro.babytracker.result;

import org.litepal.crud.DataSupport;

public class SummaryData extends DataSupport {

    /**
     * On a new instance, counts and times start at 0 and flags at false. No method here keeps a
     * count in step with its matching last time. Renaming a field also renames its LitePal column.
     */
    private int feedingTotalCount;
    private int diaperTotalCount;
    private int sleepTotalCount;
    private int snackTotalCount;
    private long lastFeedingTime;
    private long lastDiaperTime;
    private long lastSnackTime;
    private long lastSleepTime;
    /**
     * The boolean fields use getters with the is prefix and setters without it, e.g. isSleeping()
     * and setSleeping(true).
     */
    private boolean isSleeping;
    private boolean isFeeding;
    /**
     * Stored apart from isSleeping; nothing in this class changes it when that flag is set to
     * false.
     */
    private long sleepingStartTime;

    public int getDiaperTotalCount() {
        return diaperTotalCount;
    }

    public int getFeedingTotalCount() {
        return feedingTotalCount;
    }

    public long getLastDiaperTime() {
        return lastDiaperTime;
    }

    public long getLastFeedingTime() {
        return lastFeedingTime;
    }

    public long getLastSleepTime() {
        return lastSleepTime;
    }

    public long getLastSnackTime() {
        return lastSnackTime;
    }

    public int getSleepTotalCount() {
        return sleepTotalCount;
    }

    public long getSleepingStartTime() {
        return sleepingStartTime;
    }

    public int getSnackTotalCount() {
        return snackTotalCount;
    }

    public boolean isFeeding() {
        return isFeeding;
    }

    public boolean isSleeping() {
        return isSleeping;
    }

    public void setDiaperTotalCount(int diaperTotalCount) {
        this.diaperTotalCount = diaperTotalCount;
    }

    public void setFeeding(boolean feeding) {
        isFeeding = feeding;
    }

    public void setFeedingTotalCount(int feedingTotalCount) {
        this.feedingTotalCount = feedingTotalCount;
    }

    public void setLastDiaperTime(long lastDiaperTime) {
        this.lastDiaperTime = lastDiaperTime;
    }

    public void setLastFeedingTime(long lastFeedingTime) {
        this.lastFeedingTime = lastFeedingTime;
    }

    public void setLastSleepTime(long lastSleepTime) {
        this.lastSleepTime = lastSleepTime;
    }

    public void setLastSnackTime(long lastSnackTime) {
        this.lastSnackTime = lastSnackTime;
    }

    public void setSleepTotalCount(int sleepTotalCount) {
        this.sleepTotalCount = sleepTotalCount;
    }

    public void setSleeping(boolean sleeping) {
        isSleeping = sleeping;
    }

    public void setSleepingStartTime(long sleepingStartTime) {
        this.sleepingStartTime = sleepingStartTime;
    }

    public void setSnackTotalCount(int snackTotalCount) {
        this.snackTotalCount = snackTotalCount;
    }
}
