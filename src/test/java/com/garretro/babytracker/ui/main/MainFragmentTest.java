/*
 * Checks the Home tab against the server for a fresh user with a baby. Records are posted first,
 * the main screen is started, and the timeline, summary tiles, row sheets and swipe delete are
 * compared with what the server and the local LitePal table hold. An offline switch, reset after
 * every test, shows two things: the timeline falls back to the local table, and changes saved
 * offline keep a data-state mark until a refresh sends them. The last test starts a sync itself
 * and saves a second record while it runs.
 */
package com.garretro.babytracker.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.TokenEntity;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.CommonHawkUtils;
import com.daimajia.swipe.SwipeLayout;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.api.ChatApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.ChatAddRequest;
import com.garretro.babytracker.request.InviteRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.chat.ChatActivity;
import com.garretro.babytracker.ui.entry.diaper.EntryDiaperFragment;
import com.garretro.babytracker.ui.main.fragment.MainFragment;
import com.garretro.babytracker.utils.MainSyncUtils;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.garretro.babytracker.Accounts.await;
import static com.garretro.babytracker.Accounts.fragment;
import static com.garretro.babytracker.Accounts.toastText;
import static com.garretro.babytracker.TestBackend.offline;
import static com.garretro.babytracker.ui.UserSession.standIn;
import static com.garretro.babytracker.ui.main.HomeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: today's timeline and summary, editing and deleting a row, records kept offline. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Seconds since the epoch, taken once per test instance. JUnit builds a new instance for each
     * test, so every record time in a test is an offset from one value and assertions can compare
     * exact times.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() {
        TestBackend.url();
    }

    @After
    public void online() {
        // Runs after each test, even a failing one, so a test left offline cannot make the next
        // one fall back to local data.
        offline(false);
    }

    /**
     * Type 14 record whose start time equals its record time and whose feed volume is 120; the
     * Home test expects that volume shown as 4.1 oz in its row.
     */
    private ActivityItemData bottle(long time) {
        ActivityItemData bottle = record(14, time);
        bottle.setStartTime(time);
        bottle.setFeedVol(120);
        return bottle;
    }

    /**
     * Type 10 record, the type the offline test later finds with notetype = 10 after saving from
     * the diaper sheet.
     */
    private ActivityItemData diaper(long time, String info) {
        ActivityItemData diaper = record(10, time);
        diaper.setDiaperTime(time);
        diaper.setDiaperInfo(info);
        return diaper;
    }

    @Test
    public void homeShowsTodaysRecordsAndSummary() throws Exception {
        signUpWithBaby();
        post(bottle(now - 3600));
        post(diaper(now - 1800, "Wet"));
        post(diaper(now - 600, "Dirty"));
        MainActivity activity = startMain();
        // Rows come newest first: the diaper 600 seconds old is at index 0, ahead of the ones 1800
        // and 3600 seconds old.
        await(() -> timeline(activity).size() == 3);
        assertEquals(now - 600, timeline(activity).get(0).getAddDataTime());
        assertEquals("Dirty", timeline(activity).get(0).getDiaperInfo());
        assertEquals("2", text(activity, R.id.list_head_home_diaper_amount));
        assertEquals("1", text(activity, R.id.list_head_home_bottles_amount));
        assertEquals("0", text(activity, R.id.list_head_home_sleep_amount));
        // The only bottle was posted 3600 seconds before now, and its tile is expected to read
        // 01:00.
        assertEquals("01:00", text(activity, R.id.list_head_home_bottles_time));
        assertEquals("4.1 oz", ((TextView) rowView(activity, now - 3600, R.id.item_growth_lbs)).getText().toString());
    }

    @Test
    public void timelinePagesFiltersByTileAndFallsBackToLocalTableOffline() throws Exception {
        signUpWithBaby();
        // Sixteen bottles a minute apart plus one diaper 30 seconds old make 17 records. The first
        // page holds 15, and scrolling to its last row, index 14, is expected to load the other 2.
        for (int i = 1; i <= 16; i++) {
            post(bottle(now - i * 60));
        }
        post(diaper(now - 30, "Wet"));
        MainActivity activity = startMain();
        await(() -> timeline(activity).size() == 15);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).scrollToPosition(14);
        await(() -> timeline(activity).size() == 17);

        activity.findViewById(R.id.m_diaper_container).performClick();
        await(() -> timeline(activity).size() == 1);
        assertEquals(now - 30, timeline(activity).get(0).getAddDataTime());

        offline(true);
        // A new screen opened offline should list 15 rows from the local table in the same order.
        // Index 0 is the diaper at now - 30, and index k from 1 up is the bottle at now - k * 60,
        // so index 14 is now - 840.
        MainActivity offline = startMain();
        await(() -> timeline(offline).size() == 15);
        assertEquals(now - 30, timeline(offline).get(0).getAddDataTime());
        assertEquals(now - 14 * 60, timeline(offline).get(14).getAddDataTime());
    }

    @Test
    public void unreadMessageBannerOpensTheChat() throws Exception {
        // Order matters here: the token saved after each sign-up decides which account each later
        // call runs as. The second account sends the invitation. The first account's token is
        // active when it accepts and posts the chat message, and the second's again before the
        // screen opens.
        String dad = Accounts.email();
        Accounts.signUp(dad, false);
        TokenEntity dadToken = TokenManager.getTokenInfo();
        String mum = signUpWithBaby();
        TokenEntity mumToken = TokenManager.getTokenInfo();
        String babyId = CommonHawkUtils.getBabyId();
        IO.getInstance().execute(UserApi.class).inviteHandle(new InviteRequest(InviteRequest.INVITATION, dad, babyId, null, null)).blockingFirst();
        TokenManager.updateLocalToken(dadToken);
        IO.getInstance().execute(UserApi.class).inviteHandle(new InviteRequest(InviteRequest.CHOICE, mum, babyId, true, null)).blockingFirst();
        IO.getInstance().execute(ChatApi.class).addChatData(new ChatAddRequest(babyId, null, "Fed at noon", "", null)).blockingFirst();
        TokenManager.updateLocalToken(mumToken);

        MainActivity activity = startMain();
        // Waits for the message text on screen. The banner holding it is the first child of the
        // ViewPager tapped next, and tapping it must start the chat for the current baby.
        await(() -> Accounts.shows(activity, "Fed at noon"));
        ((ViewPager) activity.findViewById(R.id.id_viewpager)).getChildAt(0).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(babyId, chat.getStringExtra("babyId"));
    }

    @Test
    public void roomCardShowsTheDayCareSensorAfterRefresh() throws Exception {
        signUpWithBaby();
        MainActivity activity = startMain();
        assertEquals(View.GONE, activity.findViewById(R.id.m_temp_container).getVisibility());
        JsonObject dayCare = new JsonObject();
        dayCare.addProperty("babyid", CommonHawkUtils.getBabyId());
        dayCare.addProperty("dayCare", "Little Stars");
        dayCare.addProperty("roomTemp", 22.5);
        dayCare.addProperty("roomWet", 45);
        standIn("DayCare", dayCare.toString());
        // A pull-to-refresh started in code, so the card reloads once the day-care data with room
        // readings is in place.
        fragment(activity, MainFragment.class).getView().<SmartRefreshLayout>findViewById(R.id.m_smart_refresh_layout).autoRefresh();
        await(() -> activity.findViewById(R.id.m_temp_container).getVisibility() == View.VISIBLE);
        // 22.5 in Celsius is 72.5°F; the card is expected to show 72°F, and 45 as 45%.
        assertEquals("72°F", text(activity, R.id.room_status_temperature_room));
        assertEquals("45%", text(activity, R.id.room_status_wet));
    }

    @Test
    public void rowOpensItsSheetAndSwipeDeletesOnServer() throws Exception {
        signUpWithBaby();
        post(bottle(now - 3600));
        post(diaper(now - 1800, "Dirty"));
        MainActivity activity = startMain();
        await(() -> timeline(activity).size() == 2);

        // A sheet opened from a row goes into MainFragment's child fragment manager under the
        // class's simple name. The offline test opens one from the FAB and finds it in the
        // activity's manager instead.
        rowView(activity, now - 1800, R.id.m_item_data_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EntryDiaperFragment sheet = (EntryDiaperFragment) fragment(activity, MainFragment.class).getChildFragmentManager().findFragmentByTag("EntryDiaperFragment");
        assertEquals("Bowel Movement", ((TextView) sheet.requireView().findViewById(R.id.fragment_time_h)).getText().toString());
        sheet.dismiss();

        ((SwipeLayout) rowView(activity, now - 3600, R.id.m_main_list_item_swipe)).open(false);
        // The row's swipe was opened without animation just before this, so the delete button is
        // usable at once.
        rowView(activity, now - 3600, R.id.delete).performClick();
        // Checked without waiting: the row must leave the list at once. The server deletion, the
        // bottles tile and the local removal are awaited or checked after.
        assertEquals(1, timeline(activity).size());
        await(() -> serverRecords().size() == 1);
        assertEquals(now - 1800, serverRecords().get(0).getAddDataTime());
        await(() -> text(activity, R.id.list_head_home_bottles_amount).equals("0"));
        assertNull(local(now - 3600));
    }

    @Test
    public void rowEnteredByDayCareIsReadOnly() throws Exception {
        signUpWithBaby();
        ActivityItemData byDayCare = diaper(now - 1800, "Wet");
        byDayCare.setAllowEdit(false);
        post(byDayCare);
        MainActivity activity = startMain();
        await(() -> timeline(activity).size() == 1);

        // With allow-edit false, the sheet is expected to hide its save action and delete to be
        // refused with a toast. The row stays in the list and on the server.
        rowView(activity, now - 1800, R.id.m_item_data_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EntryDiaperFragment sheet = (EntryDiaperFragment) fragment(activity, MainFragment.class).getChildFragmentManager().findFragmentByTag("EntryDiaperFragment");
        assertEquals(View.GONE, sheet.requireView().findViewById(R.id.sheet_action_right).getVisibility());
        sheet.dismiss();

        rowView(activity, now - 1800, R.id.delete).performClick();
        settle();
        assertEquals(activity.getString(R.string.tip_can_not_edit_data_entered_by_childcare), toastText());
        assertEquals(1, timeline(activity).size());
        assertEquals(1, serverRecords().size());
    }

    @Test
    public void changesMadeOfflineReachTheServerOnNextRefresh() throws Exception {
        signUpWithBaby();
        post(bottle(now - 3600));
        MainActivity activity = startMain();
        await(() -> timeline(activity).size() == 1);

        // From here every change is made offline: the bottle is deleted and a diaper is added
        // through the FAB's eighth create button, which opens the diaper sheet.
        offline(true);
        ((SwipeLayout) rowView(activity, now - 3600, R.id.m_main_list_item_swipe)).open(false);
        rowView(activity, now - 3600, R.id.delete).performClick();
        activity.findViewById(R.id.m_fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_create_8).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EntryDiaperFragment sheet = (EntryDiaperFragment) activity.getSupportFragmentManager().findFragmentByTag("EntryDiaperFragment");
        sheet.requireView().findViewById(R.id.sheet_action_right).performClick();
        await(() -> DataSupport.where("notetype = 10").find(ActivityItemData.class).size() == 1);
        settle();
        assertEquals(10, timeline(activity).get(0).getNoteType());
        assertEquals(1, timeline(activity).size());
        ActivityItemData saved = DataSupport.where("notetype = 10").findFirst(ActivityItemData.class);
        // Data state 1 marks the new local record and 3 the deleted bottle, which stays in the
        // table; after the refresh below every row must read 0.
        assertEquals(1, saved.getDataState());
        assertEquals(3, local(now - 3600).getDataState());

        offline(false);
        fragment(activity, MainFragment.class).getView().<SmartRefreshLayout>findViewById(R.id.m_smart_refresh_layout).autoRefresh();
        // The server must end with only the diaper, showing that both offline changes were sent.
        await(() -> serverRecords().size() == 1 && serverRecords().get(0).getNoteType() == 10);
        await(() -> DataSupport.where("datastate != 0").find(ActivityItemData.class).size() == 0);
        assertEquals(0, local(saved.getAddDataTime()).getDataState());
    }

    /** A record saved while the upload of earlier changes is on its way waits for the next sync; it is not taken as sent. */
    @Test
    public void recordSavedDuringAnUploadIsNotMarkedSent() throws Exception {
        signUpWithBaby();
        ActivityItemData first = diaper(now - 600, "Wet");
        first.setDataState(1);
        first.save();
        boolean[] synced = {false};
        MainSyncUtils.syncLocalData(success -> synced[0] = true);
        // Thread.sleep lets real time pass while the sync runs, unlike idling the looper, so the
        // second save comes after the sync has started.
        Thread.sleep(1000);
        ActivityItemData second = diaper(now - 300, "Dirty");
        second.setDataState(1);
        second.save();
        await(() -> synced[0]);
        // Either outcome passes: the second record still marked as unsent, or both records on the
        // server.
        assertTrue(local(now - 300).getDataState() != 0 || serverRecords().size() == 2);
    }
}
