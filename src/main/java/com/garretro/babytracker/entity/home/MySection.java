package com.garretro.babytracker.entity.home;

import com.garretro.babytracker.result.ActivityItemData;
import com.chad.library.b.a.h.d_2;

public class MySection extends d_2<ActivityItemData> {
    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(ActivityItemData t) {
        super(t);
    }
}
