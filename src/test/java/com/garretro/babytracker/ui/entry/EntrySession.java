package com.garretro.babytracker.ui.entry;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zyyoona7.wheel.WheelView;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.api.AppApi;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.entity.nursing.NursingTimerActionEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerActionEntity;
import com.garretro.babytracker.module.service.NursingTimerService;
import com.garretro.babytracker.module.service.SleepingTimerService;
import com.garretro.babytracker.request.GetUserActivityDataListRequest;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.UserSession;
import com.garretro.babytracker.ui.setting.presenter.SettingsPresenter;
import com.garretro.babytracker.utils.HawkUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the entry-sheet tests share: a signed-up user with a baby, the main screen, the FAB menu, the server's records. */
final class EntrySession {

    /**
     * Kept so closeMain can destroy the screen the last test opened.
     */
    private static ActivityController<MainActivity> sMain;

    private EntrySession() {
    }

    static MainActivity startMain(boolean metric) {
        signUp(metric);
        return openMain();
    }

    /** Signs up and creates a baby through the app's presenters; sets the unit through the settings presenter. */
    static void signUp(boolean metric) {
        UserSession.signUpWithBaby();
        if (metric) {
            UserConfigUpdateRequest request = new UserConfigUpdateRequest();
            // Unit habit 2 is the one after which HawkUtils reports metric, as the wait below
            // checks.
            request.setUnithabit(2);
            new SettingsPresenter().updateUserConfig(request, true);
            idleUntil("unit set", HawkUtils::isMetric);
        }
    }

    static MainActivity openMain() {
        // The binders must be registered before setup, since the main screen binds the timer
        // services while it starts.
        serveTimers();
        sMain = Robolectric.buildActivity(MainActivity.class).setup();
        // One second lets the start-up work posted to the main looper run before the test reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return sMain.get();
    }

    /** Closes the main screen, so that its fragments leave the app-wide EventBus before the next test. */
    static void closeMain() {
        if (sMain != null) {
            sMain.pause().stop().destroy();
            sMain = null;
        }
    }

    /**
     * The host's part for the timer services: Android creates a bound service and hands its binder to the app;
     * Robolectric does not (its optional real binding keeps one service per ServiceConnection, MainFragment binds two).
     */
    private static void serveTimers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent sleep = new Intent(app, SleepingTimerService.class).putExtra("SleepingTimerEntityKey", new SleepingTimerActionEntity(-1, 2));
        Intent nurse = new Intent(app, NursingTimerService.class).putExtra("NursingTimerEntityKey", new NursingTimerActionEntity(-1, 2));
        // Each service is created once here, and its binder is handed out for binds of its intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(sleep, sleep.getComponent(),
                Robolectric.buildService(SleepingTimerService.class, sleep).create().get().onBind(sleep));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(nurse, nurse.getComponent(),
                Robolectric.buildService(NursingTimerService.class, nurse).create().get().onBind(nurse));
    }

    /** Taps the FAB and the given button of the create menu; returns the sheet it opened. */
    static <T extends Fragment> T openSheet(MainActivity activity, int createId, Class<T> sheet) {
        activity.findViewById(R.id.m_fab).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(createId).performClick();
        return shownSheet(activity, sheet);
    }

    /** The sheet of that class now shown, wherever it was opened from. */
    static <T extends Fragment> T shownSheet(MainActivity activity, Class<T> sheet) {
        // One second lets the fragment transaction and posted work run before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        T found = find(activity.getSupportFragmentManager(), sheet);
        assertTrue(sheet.getSimpleName() + " shown", found != null);
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> sheet) {
        for (Fragment f : manager.getFragments()) {
            // A sheet being removed is skipped, so a closing copy is never returned in place of
            // the one shown.
            if (sheet.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return sheet.cast(f);
            }
            // Only added fragments are searched for nested sheets.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), sheet) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Taps a view of the sheet as a finger would: only an enabled view takes the tap. */
    static void tap(Fragment sheet, int id) {
        tap(sheet.requireView().findViewById(id));
    }

    static void tap(View view) {
        // performClick runs even on a disabled view, so this check stands in for the finger.
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        // Gives the click's posted work 300 ms to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Turns a wheel of the sheet to a position, as a drag that stops there would. */
    static void turn(Fragment sheet, int wheelId, int position) {
        // Selecting the position directly ends in the same state as a drag that stops there.
        wheel(sheet, wheelId).setSelectedItemPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static WheelView<?> wheel(Fragment sheet, int wheelId) {
        return sheet.requireView().findViewById(wheelId);
    }

    /** The rows the Home timeline holds. */
    @SuppressWarnings("unchecked")
    static List<ActivityItemData> timeline(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<ActivityItemData, ?>) list.getAdapter()).getData();
    }

    /** Whether the activity's window shows that text (the alerter banners sit on the decor view). */
    static boolean shows(MainActivity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Searches by text from the decor view, so banners outside the content view count too.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The baby's own snack names as the server holds them. */
    static List<String> serverFoods() {
        return IO.getInstance().execute(AppApi.class)
                .getAppConfigData(new BabyHandTypeRequest("getAppConfig", CommonHawkUtils.getBabyId())).blockingFirst().getFood();
    }

    /** The baby's records of one noteType as the server holds them, newest first. */
    static List<ActivityItemData> serverRecords(int noteType) {
        GetUserActivityDataListRequest request = new GetUserActivityDataListRequest();
        request.setBabyid(CommonHawkUtils.getBabyId());
        request.setNoteType(noteType);
        // Only the first page, so a type with more records than one page returns just the newest.
        request.setPageindex(1);
        return IO.getInstance().execute(ActivityApi.class).getBabyActivityDataList(request).blockingFirst().getData();
    }
}
