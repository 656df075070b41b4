/*
 * Drives the settings, account and help screens of a freshly signed-up user under Robolectric and
 * checks the results against the test backend. openSettings starts MainActivity, opens settings
 * from the toolbar and keeps the main screen in a field, so a test can watch Home while it changes
 * settings. Screens the app starts are picked up by next, which takes the application's next
 * started activity, and by open, which then builds that activity from the same intent. Tests
 * therefore call them in the order the screens open. serverConfig and serverUser read back what
 * the server kept, and the After method resets the version answer that the update test changes.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.view.AppUpgradeDialog;
import com.garretro.babytracker.ui.setting.activity.help.SmartIndicatorsActivity;
import com.garretro.babytracker.ui.setting.activity.help.TutorialVideoActivity;
import com.garretro.babytracker.ui.setting.activity.help.UsingMia2HelpActivity;
import com.garretro.babytracker.ui.setting.activity.help.UsingMiaHelpActivity;
import com.garretro.babytracker.ui.setting.activity.help.VoiceFeedAmountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.garretro.babytracker.ui.UserSession.download;
import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.UserSession.installBrowser;
import static com.garretro.babytracker.ui.UserSession.makeImage;
import static com.garretro.babytracker.ui.UserSession.pick;
import static com.garretro.babytracker.ui.UserSession.signUpWithBaby;
import static com.garretro.babytracker.Accounts.toastText;
import static com.garretro.babytracker.ui.UserSession.standIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (units, notifications, app update), my account, help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Set by openSettings. The units test reads Home's list from it while settings is on top.
     */
    private MainActivity main;

    @Before
    public void signUp() {
        signUpWithBaby();
        // Granted up front so that no test stops at a runtime permission request, such as picking
        // the avatar image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void announceNoVersion() throws Exception {
        // The update test points the AppVersion answer at newer versions. An empty newversion is
        // put back so later tests are not offered an upgrade.
        standIn("AppVersion", "{\"newversion\":\"\"}");
    }

    @Test
    public void units_switchingToMetricRerendersHomeAndNotificationsAreKept() throws Exception {
        // Posted straight to the API, so Home has one 120 bottle before settings is opened.
        ActivityItemData bottle = new ActivityItemData();
        bottle.setHandType("add");
        bottle.setBabyid(CommonHawkUtils.getBabyId());
        bottle.setNoteType(14);
        // The API takes seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        bottle.setAddDataTime(now);
        bottle.setDataTime(now);
        bottle.setStartTime(now);
        bottle.setFeedVol(120);
        IO.getInstance().execute(ActivityApi.class).postBabyActivityData(bottle).blockingFirst();
        SettingsActivity settings = openSettings();
        RecyclerView home = main.findViewById(R.id.recycler_view);
        // 120 ml is about 4.06 US fluid ounces, which Home shows rounded as 4.1 oz.
        idleUntil("home shows the bottle in oz", () -> amountOnHome(home, "4.1 oz"));

        settings.findViewById(R.id.m_unit_metric).performClick();
        idleUntil("home shows the bottle in ml", () -> amountOnHome(home, "120 ml"));
        ((CompoundButton) settings.findViewById(R.id.m_notification_switch)).setChecked(false);
        // The switch change is sent to the server asynchronously, hence the poll. The metric
        // choice made just before is then checked in the same config.
        idleUntil("notifications off on the server", () -> serverConfig().getIsSystemRemind() == 0);
        assertTrue(serverConfig().isMetric());
    }

    @Test
    public void checkForUpdate_onlyANewerVersionOffersTheUpgrade() throws Exception {
        SettingsActivity settings = openSettings();
        // The test expects 4.2.0 not to count as newer than the installed app. So the click only
        // shows the "latest version" toast and no dialog.
        standIn("AppVersion", "{\"newversion\":\"4.2.0\"}");
        settings.findViewById(R.id.m_check_update).performClick();
        String latest = settings.getString(R.string.tip_upgraded_newest_app_version);
        idleUntil("told it is the latest", () -> latest.equals(toastText()));
        assertEquals(null, upgradeDialog());

        standIn("AppVersion", "{\"newversion\":\"4.3.0\",\"upgradeLog\":\"Faster sync\",\"downloadurl\":\"https://example.com/app.apk\"}");
        settings.findViewById(R.id.m_check_update).performClick();
        // 4.3.0 is expected to count as newer. The dialog then carries the title, the log and the
        // download link from this answer.
        idleUntil("upgrade offered", () -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        assertEquals("New version 4.3.0", ((TextView) dialog.findViewById(R.id.m_upgrade_title)).getText().toString());
        assertEquals("Faster sync", ((TextView) dialog.findViewById(R.id.m_upgrade_log)).getText().toString());
        dialog.findViewById(R.id.m_upgrade_now).performClick();
        // Upgrade now is expected to open the download URL with ACTION_VIEW rather than download
        // inside the app.
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/app.apk", browser.getDataString());
    }

    @Test
    public void account_nicknameAndAvatarAreKeptByTheServer() throws Exception {
        SettingsActivity settings = openSettings();
        EditText name = settings.findViewById(R.id.m_user_name);
        name.setText("Grandma Jo");
        // The nickname is sent on the IME done action, not on each keystroke.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waits for the locally stored user, then checks that the server holds the same nickname.
        idleUntil("nickname saved", () -> "Grandma Jo".equals(CommonHawkUtils.getUserEntity().getNickname()));
        assertEquals("Grandma Jo", serverUser().getNickname());

        File avatar = makeImage("avatar.jpg", Color.PINK);
        settings.findViewById(R.id.m_user_cover).performClick();
        pick(settings, avatar);
        idleUntil("avatar uploaded", () -> !TextUtils.isEmpty(CommonHawkUtils.getUserEntity().getUserimg()));
        assertEquals(CommonHawkUtils.getUserEntity().getUserimg(), serverUser().getUserimg());
        // Byte-for-byte equal, so the server keeps the picked file unchanged.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), download(serverUser().getUserimg()));
    }

    @Test
    public void help_pagesOpenAndWebPagesGoToTheBrowser() {
        // Without an installed browser, the ACTION_VIEW intents of the help pages would have
        // nothing to resolve to.
        installBrowser();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.m_help).performClick();
        HelpActivity help = open(HelpActivity.class);
        help.findViewById(R.id.m_help_faq).performClick();
        Intent faq = next();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // The FAQ and the video buttons are expected to open fixed web addresses in the browser,
        // not in-app pages.
        assertEquals("https://api.vendor.example/faqforward/index.html?l=1", faq.getDataString());

        help.findViewById(R.id.m_help_mia).performClick();
        HelpMiaActivity mia = open(HelpMiaActivity.class);
        mia.findViewById(R.id.m_help_mia_how_to_use).performClick();
        open(UsingMiaHelpActivity.class);
        mia.findViewById(R.id.m_help_mia_feed_voice).performClick();
        open(VoiceFeedAmountActivity.class);
        mia.findViewById(R.id.m_help_mia_indicators).performClick();
        open(SmartIndicatorsActivity.class);
        mia.findViewById(R.id.m_help_mia_video).performClick();
        TutorialVideoActivity videos = open(TutorialVideoActivity.class);
        videos.findViewById(R.id.btn_feed_process).performClick();
        assertEquals("https://api.video-help.example/videoforward/index.html?l=1&t=1", next().getDataString());
        videos.findViewById(R.id.btn_how_clean).performClick();
        assertEquals("https://api.video-help.example/videoforward/index.html?l=1&t=2", next().getDataString());

        help.findViewById(R.id.m_help_mia2).performClick();
        open(HelpMia2Activity.class).findViewById(R.id.m_help_mia2_how_to_use).performClick();
        UsingMia2HelpActivity pages = open(UsingMia2HelpActivity.class);
        String[] titles = pages.getResources().getStringArray(R.array.use_mia2_help_title);
        pages.findViewById(R.id.sheet_action_right).performClick();
        // Gives the ViewPager's page change one second of looper time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pages.findViewById(R.id.m_view_pager)).getCurrentItem());
        // On page 1, the left button is expected to be enabled exactly when the help has more than
        // one title.
        assertEquals(titles.length > 1, pages.findViewById(R.id.sheet_action_left).isEnabled());
    }

    private SettingsActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the main screen finish its startup work before the
        // toolbar is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.default_main_toolbar_right_image).performClick();
        SettingsActivity settings = open(SettingsActivity.class);
        // Fails if settings finishes itself right after opening, for example when its data does
        // not load.
        idleUntil("settings loaded", () -> !settings.isFinishing());
        return settings;
    }

    private static Dialog upgradeDialog() {
        // getShownDialogs also keeps dialogs that have since been dismissed, so only one still
        // showing counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AppUpgradeDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static Intent next() {
        // A one-element array, because the lambda cannot assign a local variable. Each call
        // consumes the intent it returns.
        Intent[] next = new Intent[1];
        idleUntil("a screen opened", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        // Robolectric does not start the screen itself. The test checks that the intent targets
        // the expected class, then builds that activity with the intent so its extras reach it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean amountOnHome(RecyclerView home, String amount) {
        // Only rows attached to the RecyclerView are searched, so the bottle must be laid out on
        // screen.
        for (int i = 0; i < home.getChildCount(); i++) {
            TextView text = home.getChildAt(i).findViewById(R.id.item_growth_lbs);
            if (text != null && amount.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    private static UserConfigResult serverConfig() {
        return IO.getInstance().execute(AppApi.class).getUserConfigData(new GetRequest()).blockingFirst();
    }

    private static UserEntity serverUser() {
        return IO.getInstance().execute(UserApi.class).getUserInfo().blockingFirst();
    }
}
