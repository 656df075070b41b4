/*
 * A callback that reports whether an activity-data sync ended in success.
 */
package com.garretro.babytracker.listener;

public interface ActivityDataSyncListener {

    void onActivityDataSyncState(boolean success);
}
