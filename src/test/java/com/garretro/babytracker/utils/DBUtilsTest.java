/*
 * Robolectric tests run DBUtils' asynchronous queries on the local activity and device tables.
 * Results come back through callbacks, so await polls a shared AtomicReference while advancing the
 * main looper, and find wraps a list query in a FindMultiCallback that stores its list there. One
 * test follows an entry by its data time through save, lookup, marking as deleted and removal; the
 * other checks device lookups against the current baby kept in Hawk.
 */
package com.garretro.babytracker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.blesync.result.DeviceEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

/** The app's local tables through DBUtils on the LitePal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    /**
     * Polls up to 500 times, each parking 20 ms of real time and idling the main looper 20 ms, so
     * it gives up after about 10 seconds of real time and returns null if no result came; the
     * first non-null value ends the loop at once.
     */
    private static <T> T await(AtomicReference<T> result) {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return result.get();
    }

    /**
     * The unchecked cast lets one helper serve any entity type; the caller's T must match what the
     * query returns.
     */
    private static <T> List<T> find(Consumer<FindMultiCallback> query) {
        AtomicReference<List<T>> found = new AtomicReference<>();
        query.accept(new FindMultiCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> void onFinish(List<E> list) {
                found.set((List<T>) list);
            }
        });
        return await(found);
    }

    @Test
    public void entryIsSavedFoundMarkedDeletedAndRemovedByItsDataTime() {
        ActivityItemData entry = new ActivityItemData();
        entry.setNoteType(ActivityItemData.NOTE_TYPE_BOTTLE);
        entry.setDataTime(1709625900L);
        entry.setFeedVol(120);
        entry.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The save reports a Boolean success flag through the callback.
        entry.doSaveOrUpdateAsyncByDataTime(saved::set);
        assertTrue(await(saved));

        List<ActivityItemData> found = find(c -> DBUtils.getActivityItemDataByDataTime("1709625900", c));
        assertEquals(1, found.size());
        assertEquals(120, found.get(0).getFeedVol());
        assertEquals(ActivityItemData.DATA_STATE_LOCAL_ADD, found.get(0).getDataState());

        AtomicReference<Integer> marked = new AtomicReference<>();
        // Marking as deleted keeps the row and its feed volume and changes only its data state;
        // the callback gets the number of rows changed, here one.
        DBUtils.updateDataStateToDeleteByDataTime("1709625900", marked::set);
        assertEquals(1, (int) await(marked));
        found = find(c -> DBUtils.getActivityItemDataByDataTime("1709625900", c));
        assertEquals(1, found.size());
        assertEquals(ActivityItemData.DATA_STATE_DELETED, found.get(0).getDataState());
        assertEquals(120, found.get(0).getFeedVol());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        // Deleting removes the row outright; the direct LitePal query on the datatime column
        // confirms none remains.
        DBUtils.deleteActivityItemDataByDataTime("1709625900", deleted::set);
        assertEquals(1, (int) await(deleted));
        assertEquals(0, DataSupport.where("datatime = ?", "1709625900").find(ActivityItemData.class).size());
    }

    /** The device queries follow the current baby kept in Hawk; with none kept they find nothing. */
    @Test
    public void miaQueriesFollowTheCurrentBaby() {
        Gson gson = new Gson();
        // b2 has two devices and b1 has one; Gson's lenient parsing accepts the single-quoted
        // JSON.
        String[] devices = {"{'macaddress':'M1','ProductNumber':'F0102','babyid':'b1'}",
                "{'macaddress':'M2','ProductNumber':'F0101','babyid':'b2'}",
                "{'macaddress':'M3','ProductNumber':'F0102','babyid':'b2'}"};
        for (String device : devices) {
            assertTrue(gson.fromJson(device, DeviceEntity.class).save());
        }
        // No current baby is kept yet, so the device query finds nothing.
        assertEquals(0, find(DBUtils::getDeviceForMia).size());

        CommonHawkUtils.setCurrentBabyEntity(gson.fromJson("{'babyid':'b2'}", BabyEntity.class));
        // With b2 current, both of its devices are found.
        assertEquals(2, find(DBUtils::getDeviceForMia).size());
        List<DeviceEntity> mia2 = find(DBUtils::getDeviceMia2ForCurrentBabyId);
        // Only M3 comes back; b2's two devices differ only in ProductNumber, so this query also
        // filters on that field.
        assertEquals(1, mia2.size());
        assertEquals("M3", mia2.get(0).getMacaddress());

        CommonHawkUtils.setCurrentBabyEntity(gson.fromJson("{'babyid':'b1'}", BabyEntity.class));
        // Switching the current baby to b1 makes the same query return M1.
        assertEquals("M1", DBUtilsTest.<DeviceEntity>find(DBUtils::getDeviceForMia).get(0).getMacaddress());
    }
}
