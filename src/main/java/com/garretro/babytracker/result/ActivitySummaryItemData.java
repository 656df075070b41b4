/*
 * Subclass of ActivityItemData that adds no members; its toString just returns the parent's
 * result.
 */
package com.garretro.babytracker.result;

public class ActivitySummaryItemData extends ActivityItemData{
    @Override
    public String toString() {
        return super.toString();
    }

}
