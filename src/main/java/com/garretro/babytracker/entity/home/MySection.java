/*
 * Adapts ActivityItemData to a sectioned list: each MySection is either a header with a title or a
 * row wrapping one data item.
 */
package com.garretro.babytracker.entity.home;

import com.garretro.babytracker.result.ActivityItemData;
import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<ActivityItemData> {
    /**
     * Builds a header entry when isHeader is true, showing the given title.
     */
    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Wraps one data item as a regular row under the nearest header.
     */
    public MySection(ActivityItemData t) {
        super(t);
    }
}
