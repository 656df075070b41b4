/*
 * Binds a device bottle record and a sleep record from the same past day into HomeAdapter inside a
 * laid-out RecyclerView. It then reads each row's texts and checks that a child click reports the
 * view id and position.
 */
package com.garretro.babytracker.ui.main.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The timeline's adapter on the BaseQuickAdapter stand-in: one layout per entry type, bound texts, child clicks. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest {

    @Test
    public void timelineBindsMiaFeedingAndSleepOfAPastDay() {
        // Epoch seconds for 8:05 in the local time zone on a fixed day; every other time below is
        // an offset from it.
        long eightOFive = new GregorianCalendar(2024, Calendar.MARCH, 5, 8, 5).getTimeInMillis() / 1000;
        ActivityItemData feeding = new ActivityItemData();
        feeding.setNoteType(ActivityItemData.NOTE_TYPE_BOTTLE);
        feeding.setAutomatic(true);
        feeding.setAddUser("mia2-A5E0");
        feeding.setDecorationTime("2024-03-05");
        feeding.setDataTime(eightOFive);
        feeding.setStartTime(eightOFive);
        // 330 seconds between start and end is expected as 5 min 30 sec.
        feeding.setEndTime(eightOFive + 330);
        feeding.setAngle(1);
        ActivityItemData sleep = new ActivityItemData();
        sleep.setNoteType(ActivityItemData.NOTE_TYPE_SLEEP);
        sleep.setDataStatus(1);
        sleep.setDecorationTime("2024-03-05");
        // 3300 seconds after 8:05 is 9:00 and the end at 7200 is 10:05, a span of 3900 seconds,
        // expected as 1 hrs 5 min.
        sleep.setDataTime(eightOFive + 3300);
        sleep.setStartSleepTime(eightOFive + 3300);
        sleep.setEndSleepTime(eightOFive + 7200);
        List<ActivityItemData> data = new ArrayList<>();
        data.add(feeding);
        data.add(sleep);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        HomeAdapter adapter = new HomeAdapter(activity, data);
        int[] clicked = {-1, -1};
        adapter.setOnItemChildClickListener((a, view, position) -> {
            clicked[0] = view.getId();
            clicked[1] = position;
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out the list at a fixed size makes it create and bind holders for
        // both rows, so getViewByPosition can find their views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("mia2-A5E0", text(adapter, 0, R.id.item_device_name));
        assertEquals("Mar 05, 2024", text(adapter, 0, R.id.group_time));
        assertEquals("8:05 AM", text(adapter, 0, R.id.item_time));
        assertEquals("5 min 30 sec", text(adapter, 0, R.id.item_growth_cm));
        assertEquals("Good angle", text(adapter, 0, R.id.item_growth_cm_increment));
        // Both rows share one day, so the group header shows on the first row only.
        assertEquals(View.GONE, adapter.getViewByPosition(1, R.id.group_time).getVisibility());
        assertEquals("9:00 AM", text(adapter, 1, R.id.item_time));
        assertEquals("1 hrs 5 min", text(adapter, 1, R.id.item_sleeping_title));
        assertEquals("9:00 AM - 10:05 AM", text(adapter, 1, R.id.item_sleeping_tips));

        // The listener writes the view id and adapter position into clicked, so both must change
        // from their initial -1.
        adapter.getViewByPosition(1, R.id.delete).performClick();
        assertEquals(R.id.delete, clicked[0]);
        assertEquals(1, clicked[1]);
    }

    private static String text(HomeAdapter adapter, int position, int id) {
        return ((TextView) adapter.getViewByPosition(position, id)).getText().toString();
    }
}
