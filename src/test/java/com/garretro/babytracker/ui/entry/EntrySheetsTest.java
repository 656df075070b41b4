/*
 * Robolectric tests that open each entry sheet from the Home screen, set its wheels and buttons as
 * a user would, save, and then check the record the server holds. They use the EntrySession
 * helpers: startMain or openMain, openSheet and shownSheet, turn, tap and wheel, serverRecords and
 * timeline. Saves reach the server in the background, so each test polls with idleUntil until the
 * expected server state appears, then asserts on it. Some tests first create the server state
 * themselves through the API after signUp, and open Home only afterwards. tearDown closes the main
 * screen after each test, so every test starts without an activity left over.
 */
package com.garretro.babytracker.ui.entry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.api.SysApi;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.SnacksBean;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.entry.bottle.EntryBottleAuto2Fragment;
import com.garretro.babytracker.ui.entry.bottle.EntryBottleFragment;
import com.garretro.babytracker.ui.entry.contact.EntryContactFragment;
import com.garretro.babytracker.ui.entry.diaper.EntryDiaperFragment;
import com.garretro.babytracker.ui.entry.growth.EntryGrowthFragment;
import com.garretro.babytracker.ui.entry.nurse.EntryNurseManualFragment;
import com.garretro.babytracker.ui.entry.nurse.EntryNurseTimerFragment;
import com.garretro.babytracker.ui.entry.pump.EntryPumpFragment;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepFragment;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepTimerFragment;
import com.garretro.babytracker.ui.entry.snacks.EntryCustomSnacks2Fragment;
import com.garretro.babytracker.ui.entry.snacks.EntrySnacksFragment;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.entry.EntrySession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each entry sheet opened from Home, filled like a person, saved, synced and what the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class EntrySheetsTest {

    @Before
    public void setUp() {
        TestBackend.url();
    }

    @After
    public void tearDown() {
        closeMain();
    }

    @Test
    public void bottleOfMilkInOuncesReachesServerInMlAndTimeline() {
        // startMain(false) leaves a fresh session on Home. Every wheel below is turned by index,
        // so the expected 133 and 38 depend on the data those wheels hold.
        MainActivity main = startMain(false);
        EntryBottleFragment sheet = openSheet(main, R.id.dialog_create_6, EntryBottleFragment.class);
        turn(sheet, R.id.m_wheel_view_3, 1);
        turn(sheet, R.id.m_wheel_view_1, 4);
        turn(sheet, R.id.m_wheel_view_2, 5);
        tap(sheet, R.id.sheet_action_right);
        // idleUntil polls under the given label until the check holds, so the assertions below
        // read the record only after the save has reached the server. serverRecords(14) returns
        // the records of note type 14, which is the type this sheet saves.
        idleUntil("synced", () -> !serverRecords(14).isEmpty());
        ActivityItemData record = serverRecords(14).get(0);
        assertEquals(133, record.getFeedVol());
        assertEquals(38, record.getFeedTemp());
        assertFalse(record.isAutomatic());
        // The local LitePal row of type 14 is checked on its own: the test waits for a dataState
        // of 0 after the upload, so the client side of the sync is tested as well as the server.
        idleUntil("local row marked synced", () -> DataSupport.where("notetype = ?", "14").findFirst(ActivityItemData.class).getDataState() == 0);
        // The saved bottle must also appear in the Home timeline with the same volume.
        assertTrue(timeline(main).stream().anyMatch(r -> r.getNoteType() == 14 && r.getFeedVol() == 133));
    }

    @Test
    public void miaBottleRecordIsCorrectedKeepingWhatTheBottleMeasured() {
        signUp(false);
        // start is in seconds and lies one hour back. The seeded record lasts 600 seconds, and
        // both times must come back unchanged after the correction.
        long start = System.currentTimeMillis() / 1000 - 3600;
        // The record goes in through SysApi with AngleIsRight set, not through an entry sheet, so
        // it arrives as an automatic record. Home is opened only after the record exists on the
        // server.
        IO.getInstance().execute(SysApi.class).uploadFeedData(new JsonParser().parse(String.format(
                "{Data:[{babyid:'%s',Starttime:%d,Endtime:%d,FeedVol:120,Brewtemp:37,AngleIsRight:1}]}",
                CommonHawkUtils.getBabyId(), start, start + 600)).getAsJsonObject()).blockingFirst();
        MainActivity main = openMain();
        idleUntil("Mia row on Home", () -> timeline(main).stream().anyMatch(ActivityItemData::isAutomatic));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Clicks the data container of every visible row. The test expects the automatic bottle
        // row to open EntryBottleAuto2Fragment, which shownSheet then returns.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.m_item_data_container);
            if (row != null) {
                row.performClick();
            }
        }
        EntryBottleAuto2Fragment sheet = shownSheet(main, EntryBottleAuto2Fragment.class);
        // Only the volume wheel moves. Afterwards the volume must read 151 while temperature,
        // times and the automatic flag stay as uploaded, and the correction must update the one
        // record rather than add a second.
        turn(sheet, R.id.m_wheel_view_1, 5);
        tap(sheet, R.id.sheet_action_right);
        idleUntil("corrected on server", () -> serverRecords(14).get(0).getFeedVol() != 120);
        ActivityItemData record = serverRecords(14).get(0);
        assertEquals(1, serverRecords(14).size());
        assertEquals(151, record.getFeedVol());
        assertTrue(record.isAutomatic());
        assertEquals(37, record.getFeedTemp());
        assertEquals(start, record.getStartTime());
        assertEquals(start + 600, record.getEndTime());
    }

    @Test
    public void pottyVisitAtAPickedDateIsSaved() {
        MainActivity main = startMain(false);
        EntryDiaperFragment sheet = openSheet(main, R.id.dialog_create_8, EntryDiaperFragment.class);
        // These two wheel positions pick the diaper kind that the server then holds as Looser.
        turn(sheet, R.id.wheel_view_2, 1);
        turn(sheet, R.id.wheel_view_1, 1);
        // Tapping the time opens the date wheels. On the year wheel, index size minus 2 is
        // expected to select last year, as asserted below.
        tap(sheet, R.id.fragment_current_time);
        turn(sheet, R.id.m_wheel_view_year, wheel(sheet, R.id.m_wheel_view_year).getData().size() - 2);
        tap(sheet, R.id.sheet_action_right);
        idleUntil("synced", () -> !serverRecords(18).isEmpty());
        ActivityItemData record = serverRecords(18).get(0);
        assertEquals("Looser", record.getInfo());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, field(record.getDiaperTime(), Calendar.YEAR));
        // The diaper time and the record's data time must be the same instant.
        assertEquals(record.getDiaperTime(), record.getDataTime());
    }

    @Test
    public void nursingTimerKeepsRunningWhileClosedAndIsSavedStopped() {
        MainActivity main = startMain(false);
        EntryNurseTimerFragment sheet = openSheet(main, R.id.dialog_create_5, EntryNurseTimerFragment.class);
        // The right side is chosen before play. The running server record must show sides 2 and
        // status 0, and play must also close the sheet, which isAdded confirms.
        tap(sheet, R.id.sheet_action_timer_rbl_r);
        tap(sheet, R.id.sheet_action_timer_play);
        idleUntil("running record on server", () -> !serverRecords(13).isEmpty());
        ActivityItemData running = serverRecords(13).get(0);
        assertEquals(0, running.getDataStatus());
        assertEquals(2, running.getSides());
        assertFalse(sheet.isAdded());

        // Reopening must restore the running timer from saved state. The save button becomes
        // enabled only once that has happened, so the test waits for it before stopping.
        EntryNurseTimerFragment again = openSheet(main, R.id.dialog_create_5, EntryNurseTimerFragment.class);
        View save = again.requireView().findViewById(R.id.sheet_action_right);
        idleUntil("timer shown running", save::isEnabled);
        tap(again, R.id.sheet_action_timer_play);
        tap(again, R.id.sheet_action_right);
        // Stopping and saving must update the same server record: a single record with status 1,
        // the original nursing start time and a duration of at least 1.
        idleUntil("stopped on server", () -> serverRecords(13).get(0).getDataStatus() == 1);
        ActivityItemData done = serverRecords(13).get(0);
        assertEquals(1, serverRecords(13).size());
        assertEquals(running.getNursingStartTime(), done.getNursingStartTime());
        assertTrue(done.getDuration() >= 1);
    }

    @Test
    public void nursingEnteredByHandSavesSideAndDuration() {
        MainActivity main = startMain(false);
        // The middle action switches from the timer sheet to the manual nursing sheet.
        tap(openSheet(main, R.id.dialog_create_5, EntryNurseTimerFragment.class), R.id.sheet_action_middle);
        EntryNurseManualFragment sheet = shownSheet(main, EntryNurseManualFragment.class);
        tap(sheet, R.id.sheet_action_timer_rbl_b);
        // Minute wheel index 0 makes the start time's minute 0, which field checks below. Choosing
        // the bottom side is stored as sides 3.
        turn(sheet, R.id.m_wheel_view_minutes, 0);
        tap(sheet, R.id.sheet_action_right);
        idleUntil("synced", () -> !serverRecords(13).isEmpty());
        ActivityItemData record = serverRecords(13).get(0);
        assertEquals(1, record.getDataStatus());
        assertEquals(3, record.getSides());
        assertEquals(0, field(record.getNursingStartTime(), Calendar.MINUTE));
        // Only a range is asserted for the duration: at least 0 and under 3600.
        assertTrue(record.getDuration() >= 0 && record.getDuration() < 3600);
    }

    @Test
    public void sleepTimerKeepsRunningWhileClosedAndIsSavedStopped() {
        MainActivity main = startMain(false);
        // Play alone starts a sleep. The running server record must have status 0 and an end time
        // of 0.
        tap(openSheet(main, R.id.dialog_create_7, EntrySleepTimerFragment.class), R.id.sheet_action_timer_play);
        idleUntil("running record on server", () -> !serverRecords(4).isEmpty());
        ActivityItemData running = serverRecords(4).get(0);
        assertEquals(0, running.getDataStatus());
        assertEquals(0, running.getEndSleepTime());

        EntrySleepTimerFragment again = openSheet(main, R.id.dialog_create_7, EntrySleepTimerFragment.class);
        View save = again.requireView().findViewById(R.id.sheet_action_right);
        idleUntil("timer shown running", save::isEnabled);
        // Saving a running sleep asks for confirmation in a dialog, and its right button confirms.
        // After that the single record must be stopped, keep its start and have an end after it.
        tap(again, R.id.sheet_action_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        idleUntil("stopped on server", () -> serverRecords(4).get(0).getDataStatus() == 1);
        ActivityItemData done = serverRecords(4).get(0);
        assertEquals(1, serverRecords(4).size());
        assertEquals(running.getStartSleepTime(), done.getStartSleepTime());
        assertTrue(done.getEndSleepTime() > done.getStartSleepTime());
    }

    @Test
    public void sleepTimerStoppedThenDeletedLeavesNoRecord() {
        MainActivity main = startMain(false);
        tap(openSheet(main, R.id.dialog_create_7, EntrySleepTimerFragment.class), R.id.sheet_action_timer_play);
        long started = System.currentTimeMillis();
        idleUntil("running record on server", () -> !serverRecords(4).isEmpty());
        EntrySleepTimerFragment again = openSheet(main, R.id.dialog_create_7, EntrySleepTimerFragment.class);
        idleUntil("timer shown running", again.requireView().findViewById(R.id.sheet_action_right)::isEnabled);
        // Waits until more than 1.5 seconds of real time have passed since play, so the sleep runs
        // for a while before it is stopped.
        idleUntil("a second timed", () -> System.currentTimeMillis() - started > 1500);
        tap(again, R.id.sheet_action_timer_play);
        idleUntil("stopped on server", () -> serverRecords(4).get(0).getDataStatus() == 1);
        // With the timer stopped, the restart control removes the record. The test passes only
        // once the server holds no sleep records.
        tap(again, R.id.sheet_action_timer_restart_container);
        idleUntil("deleted on server", () -> serverRecords(4).isEmpty());
    }

    @Test
    public void sleepRunningAtStartUpIsResumedOnHome() {
        signUp(false);
        // The sleep started 5400 seconds (90 minutes) ago and has no end, so the Home sleep tile
        // should count 1 hour 30 minutes, shown as 01 and 30. It is posted with handType addTiming
        // before Home opens.
        long start = System.currentTimeMillis() / 1000 - 5400;
        ActivityItemData sleep = new ActivityItemData();
        sleep.setBabyid(CommonHawkUtils.getBabyId());
        sleep.setNoteType(4);
        sleep.setHandType("addTiming");
        sleep.setAddDataTime(start);
        sleep.setDataTime(start);
        sleep.setStartSleepTime(start);
        IO.getInstance().execute(ActivityApi.class).postBabyActivityData(sleep).blockingFirst();
        MainActivity main = openMain();
        TextView hours = main.findViewById(R.id.list_head_home_sleep_amount_h);
        // The hour text is polled because the tile fills only after loading. The minutes are read
        // once after that.
        idleUntil("sleep tile counting", () -> "01".equals(hours.getText().toString()));
        assertEquals("30", ((TextView) main.findViewById(R.id.list_head_home_sleep_amount_m)).getText().toString());
    }

    @Test
    public void sleepEnteredByHandIsSaved() {
        MainActivity main = startMain(false);
        tap(openSheet(main, R.id.dialog_create_7, EntrySleepTimerFragment.class), R.id.sheet_action_middle);
        EntrySleepFragment sheet = shownSheet(main, EntrySleepFragment.class);
        // As with nursing by hand, minute index 0 gives a start minute of 0. The record must be
        // stopped (status 1), with an end not before its start.
        turn(sheet, R.id.m_wheel_view_minutes, 0);
        tap(sheet, R.id.sheet_action_right);
        idleUntil("synced", () -> !serverRecords(4).isEmpty());
        ActivityItemData record = serverRecords(4).get(0);
        assertEquals(1, record.getDataStatus());
        assertEquals(0, field(record.getStartSleepTime(), Calendar.MINUTE));
        assertTrue(record.getEndSleepTime() >= record.getStartSleepTime());
    }

    @Test
    public void growthInPoundsAndFeetIsSavedInKgAndCm() {
        MainActivity main = startMain(false);
        EntryGrowthFragment sheet = openSheet(main, R.id.dialog_create_2, EntryGrowthFragment.class);
        // Weight is set on the two wheels, then the height control is tapped and the same two
        // wheel ids set height. The server must hold 4.31 and 58.4, each within 0.001.
        turn(sheet, R.id.m_wheel_view_left, 9);
        turn(sheet, R.id.m_wheel_view_right, 8);
        tap(sheet, R.id.m_fragment_growth_action_height_container);
        turn(sheet, R.id.m_wheel_view_left, 1);
        turn(sheet, R.id.m_wheel_view_right, 11);
        tap(sheet, R.id.sheet_action_right);
        idleUntil("synced", () -> !serverRecords(3).isEmpty());
        ActivityItemData record = serverRecords(3).get(0);
        assertEquals(4.31f, record.getWeight(), 0.001f);
        assertEquals(58.4f, record.getHeight(), 0.001f);
    }

    @Test
    public void pumpingInMlNeedsAnAmount() {
        MainActivity main = startMain(true);
        EntryPumpFragment sheet = openSheet(main, R.id.dialog_create_4, EntryPumpFragment.class);
        tap(sheet, R.id.sheet_action_timer_rbl_r);
        // Turning the amount to 5 and back to 0 shows that a zero amount leaves save disabled.
        // Index 12 then saves a pump volume of 120 with sides 2.
        turn(sheet, R.id.wheelview_snacks_right_minutes, 5);
        turn(sheet, R.id.wheelview_snacks_right_minutes, 0);
        assertFalse(sheet.requireView().findViewById(R.id.sheet_action_right).isEnabled());
        turn(sheet, R.id.wheelview_snacks_right_minutes, 12);
        tap(sheet, R.id.sheet_action_right);
        idleUntil("synced", () -> !serverRecords(12).isEmpty());
        ActivityItemData record = serverRecords(12).get(0);
        assertEquals(120, record.getPumpVol());
        assertEquals(2, record.getSides());
    }

    @Test
    public void snackFromMyOwnSnackListIsSaved() {
        MainActivity main = startMain(false);
        EntrySnacksFragment sheet = openSheet(main, R.id.dialog_create_9, EntrySnacksFragment.class);
        tap(sheet, R.id.sheet_action_middle);
        EntryCustomSnacks2Fragment custom = shownSheet(main, EntryCustomSnacks2Fragment.class);
        EditText name = custom.requireView().findViewById(R.id.m_edit_text);
        // Three names are added. Each wait ends when the field is cleared, which counts as
        // accepted, or when the already-exists tip shows. Lowercase mango must be refused as a
        // duplicate of Mango, so its text stays in the field.
        for (String food : new String[]{"Mango", "Rice", "mango"}) {
            name.setText(food);
            tap(custom, R.id.m_add);
            idleUntil("answered", () -> name.length() == 0 || shows(main, R.string.tip_snack_exists));
        }
        assertEquals("mango", name.getText().toString());
        // Only the last two server foods are compared, because the list may already hold other
        // foods.
        List<String> foods = serverFoods();
        assertEquals(Arrays.asList("Mango", "Rice"), foods.subList(foods.size() - 2, foods.size()));
        // The left action returns to the snack sheet. Amount and food positions are looked up by
        // their text, so the test does not depend on their order.
        tap(custom, R.id.sheet_action_left);
        List<?> amounts = wheel(sheet, R.id.wheelview_snacks_left).getData();
        turn(sheet, R.id.wheelview_snacks_right, wheel(sheet, R.id.wheelview_snacks_right).getData().indexOf("Rice"));
        turn(sheet, R.id.wheelview_snacks_left, amounts.indexOf("Some"));
        // Adds Rice with Some, then switches the amount to All and taps the first listed item. The
        // server must end with two snacks: Rice with Some first, then an entry with All.
        tap(sheet, R.id.wheelview_snacks_add);
        turn(sheet, R.id.wheelview_snacks_left, amounts.indexOf("All"));
        ViewGroup items = sheet.requireView().findViewById(R.id.m_snacks_item_container);
        tap(items.getChildAt(0));
        tap(sheet, R.id.sheet_action_right);
        idleUntil("synced", () -> !serverRecords(5).isEmpty());
        List<SnacksBean> snacks = serverRecords(5).get(0).getSnacks();
        assertEquals(2, snacks.size());
        assertEquals("Rice", snacks.get(0).getSnackName());
        assertEquals("Some", snacks.get(0).getEatinfo());
        assertEquals("All", snacks.get(1).getEatinfo());
    }

    @Test
    public void healthAndContactButtonsOpenTheContactSheet() {
        MainActivity main = startMain(false);
        EntryContactFragment sheet = openSheet(main, R.id.dialog_create_1, EntryContactFragment.class);
        // The plus button must set the time label to the second entry of wheel_data_food.
        tap(sheet, R.id.m_plus);
        assertEquals(main.getResources().getStringArray(R.array.wheel_data_food)[1],
                ((TextView) sheet.requireView().findViewById(R.id.fragment_time_h)).getText().toString());
        tap(sheet, R.id.sheet_action_right);
        // Submitting only shows a toast with fixed text, read from the toast view's message field.
        idleUntil("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("clicked submit button",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // The left action closes the sheet, and the second create button must then open the same
        // sheet type.
        tap(sheet, R.id.sheet_action_left);
        assertFalse(sheet.isAdded());
        openSheet(main, R.id.dialog_create_3, EntryContactFragment.class);
    }

    /**
     * Turns a time in seconds into milliseconds and reads one Calendar field in the default time
     * zone, so the minute and year checks follow local time.
     */
    private static int field(long seconds, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar.get(field);
    }
}
