/*
 * Drives the main screen in Robolectric for a user with a baby and checks what the UI shows. The
 * first test puts a device record and a user config on the server, starts the screen, and walks
 * through the FAB's create dialog, the album and people tabs and both toolbar buttons in one pass.
 * The second checks the extra portfolio tab and how it shifts the album's page index. The third
 * only closes the screen mid-refresh and passes if nothing throws. After each click that posts
 * work to the main looper, idle() moves fake time on.
 */
package com.garretro.babytracker.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ScreenUtils;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.R;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.activity.BabyListActivity;
import com.garretro.babytracker.ui.entry.bottle.EntryBottleFragment;
import com.garretro.babytracker.ui.entry.contact.EntryContactFragment;
import com.garretro.babytracker.ui.entry.diaper.EntryDiaperFragment;
import com.garretro.babytracker.ui.entry.growth.EntryGrowthFragment;
import com.garretro.babytracker.ui.entry.nurse.EntryNurseTimerFragment;
import com.garretro.babytracker.ui.entry.pump.EntryPumpFragment;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepTimerFragment;
import com.garretro.babytracker.ui.entry.snacks.EntrySnacksFragment;
import com.garretro.babytracker.ui.main.fragment.PeopleFragment;
import com.garretro.babytracker.ui.setting.activity.SettingsActivity;
import com.garretro.babytracker.ui.setting.presenter.SettingsPresenter;
import com.garretro.blesync.api.DeviceService;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static com.garretro.babytracker.Accounts.await;
import static com.garretro.babytracker.ui.UserSession.standIn;
import static com.garretro.babytracker.ui.main.HomeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, toolbar, FAB and start-up calls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Create-dialog buttons in tap order. Each entry is paired by index with the sheet class in
     * SHEETS that its tap is expected to show, so both arrays must keep the same length and order.
     */
    private static final int[] CREATE = {R.id.dialog_create_1, R.id.dialog_create_2, R.id.dialog_create_3, R.id.dialog_create_4,
            R.id.dialog_create_5, R.id.dialog_create_6, R.id.dialog_create_7, R.id.dialog_create_8, R.id.dialog_create_9};
    private static final Class<?>[] SHEETS = {EntryContactFragment.class, EntryGrowthFragment.class, EntryContactFragment.class,
            EntryPumpFragment.class, EntryNurseTimerFragment.class, EntryBottleFragment.class, EntrySleepTimerFragment.class,
            EntryDiaperFragment.class, EntrySnacksFragment.class};

    /**
     * Robolectric's paused main looper runs posted tasks only when its clock moves. Advancing it
     * one second lets click handlers, fragment transactions and short delays finish before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startUpTabsToolbarAndFab() throws Exception {
        signUpWithBaby();
        JsonObject mia2 = new JsonObject();
        mia2.addProperty("babyid", CommonHawkUtils.getBabyId());
        mia2.addProperty("miasn", "SN" + System.nanoTime());
        mia2.addProperty("mia2name", "C0:11:22:33:44:55");
        // blockingFirst waits for the first response, so the device record exists on the server
        // before the main screen starts.
        IO.getInstance().execute(DeviceService.class).setBabyMiaBle(mia2, TokenManager.getTokenInfo().getAccessToken()).blockingFirst();
        UserConfigUpdateRequest notificationsOff = new UserConfigUpdateRequest();
        notificationsOff.setUnithabit(1);
        new SettingsPresenter().updateUserConfig(notificationsOff, false);
        // Waits until the config stored in Hawk shows the reminder flag at 0. Start-up then has to
        // bring the server's flag to 1, which the wait after opening the screen checks.
        await(() -> ((UserConfigResult) Hawk.get("USER_CONFIG")).getIsSystemRemind() == 0);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = startMain();
        // The activity must appear among the application's bound service connections, so start-up
        // binds a service with the activity as its connection.
        await(() -> shadowOf(app).getBoundServiceConnections().contains(activity));
        await(() -> IO.getInstance().execute(AppApi.class).getUserConfigData(new GetRequest()).blockingFirst().getIsSystemRemind() == 1);

        assertEquals(View.GONE, activity.findViewById(R.id.m_tab_portfolio_container).getVisibility());
        ViewFlipper titles = activity.findViewById(R.id.default_main_toolbar_title);
        assertEquals(3, titles.getChildCount());
        // The indicator spans one of three tabs, using integer division; on a 1080-pixel-wide
        // screen it is 360.
        assertEquals(ScreenUtils.getScreenWidth() / 3, activity.findViewById(R.id.m_indicator).getLayoutParams().width);
        // For every create button, the test opens the dialog from the FAB, taps the button, then
        // reads the last fragment in the activity's manager, which is the sheet just added.
        // Dismissing it and idling again keeps the next pass from finding this sheet instead of
        // its own.
        for (int i = 0; i < CREATE.length; i++) {
            activity.findViewById(R.id.m_fab).performClick();
            ShadowDialog.getLatestDialog().findViewById(CREATE[i]).performClick();
            idle();
            List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
            Fragment sheet = shown.get(shown.size() - 1);
            assertEquals(SHEETS[i], sheet.getClass());
            ((DialogFragment) sheet).dismiss();
            idle();
        }

        ViewPager2 pager = activity.findViewById(R.id.activity_main_viewpager);
        activity.findViewById(R.id.m_tab_album_container).performClick();
        idle();
        // With the portfolio tab hidden the album is page 1; the day-care test expects it at page
        // 2 once that tab shows.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.tab_album), ((TextView) titles.getCurrentView()).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.m_fab).performClick();
        // The content-picker start can come after the click returns, so the test polls for it.
        // getNextStartedActivity then takes it off the queue, which leaves the toolbar checks
        // below reading only their own intents.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.m_tab_people_container).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        // assertNotEquals accepts both GONE and INVISIBLE here.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.m_fab).getVisibility());

        activity.findViewById(R.id.default_main_toolbar_right_image).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.default_main_toolbar_left_image).performClick();
        assertEquals(BabyListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void portfolioTabWhenTheBabyGoesToADayCare() throws Exception {
        signUpWithBaby();
        JsonObject dayCare = new JsonObject();
        dayCare.addProperty("babyid", CommonHawkUtils.getBabyId());
        dayCare.addProperty("dayCare", "Sunny Days");
        // The JSON carries a day-care name for the current baby; with it in place the screen is
        // expected to show the portfolio tab and a fourth toolbar title.
        standIn("DayCare", dayCare.toString());
        Accounts.welcome();
        MainActivity activity = Accounts.open(MainActivity.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.m_tab_portfolio_container).getVisibility());
        ViewFlipper titles = activity.findViewById(R.id.default_main_toolbar_title);
        assertEquals(4, titles.getChildCount());
        activity.findViewById(R.id.m_tab_portfolio_container).performClick();
        idle();
        assertEquals(activity.getString(R.string.tab_portfolio), ((TextView) titles.getCurrentView()).getText().toString());
        activity.findViewById(R.id.m_tab_album_container).performClick();
        idle();
        // Adding the portfolio tab moves the album from page 1 to page 2.
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.activity_main_viewpager)).getCurrentItem());
        assertEquals(activity.getString(R.string.tab_album), ((TextView) titles.getCurrentView()).getText().toString());
    }

    @Test
    public void closesWhileATabsRefreshHeaderIsMoving() throws Exception {
        signUpWithBaby();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SmartRefreshLayout people = Accounts.fragment(main.get(), PeopleFragment.class).requireView().findViewById(R.id.m_smart_refresh_layout);
        people.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // No assertion follows: the test passes if pausing, stopping and destroying the screen 100
        // ms into the people tab's automatic refresh throws nothing.
        main.pause().stop().destroy();
    }
}
