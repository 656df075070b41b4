/*
 * Runs the app's Bluetooth sync end to end under Robolectric. A simulated Mia 2 holds feeding
 * records, the main screen binds BleService, and the tests poll the test backend until the feeding
 * shows up as a bottle entry. Each test signs up with a baby and binds the Mia 2 on the server,
 * then adds the record, and only then calls startMainWithBleService. The offline tests first keep
 * a feeding on the phone as FeedTempData; refreshOnline then turns the backend back on and pulls
 * Home down to upload it. SimulatedMia2.INSTANCE and the backend's offline flag are shared by
 * every test, so tearDown puts both back.
 */
package com.garretro.babytracker.module.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.DeviceSession;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.entity.feed.FeedTempData;
import com.garretro.babytracker.request.GetUserActivityDataListRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.main.fragment.MainFragment;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.garretro.blesync.result.DeviceEntity;
import com.inuker.bluetooth.library.SimulatedMia2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleSyncTest {

    /**
     * Kept as fields so that tearDown can destroy the screen and the service built by
     * startMainWithBleService.
     */
    private ActivityController<MainActivity> mainScreen;
    private ServiceController<BleService> service;

    /** Closes the main screen (it disconnects the service's Mia) so that the next test's service has the Mia alone. */
    @After
    public void tearDown() {
        // Undoes the state tests leave on shared singletons: keepAFeedingOffline turns the backend
        // offline, and the raw-formula test leaves kValue at 0.
        TestBackend.offline(false);
        SimulatedMia2.INSTANCE.kValue = 0.125f;
        mainScreen.pause().stop().destroy();
        service.destroy();
    }

    /**
     * Asks the backend, blocking, for page 1 of this baby's note-type-14 entries. Each call is a
     * fresh request, so a poll sees new uploads.
     */
    private static List<ActivityItemData> serverBottles() {
        GetUserActivityDataListRequest request = new GetUserActivityDataListRequest();
        request.setBabyid(CommonHawkUtils.getBabyId());
        request.setNoteType(14);
        request.setPageindex(1);
        return IO.getInstance().execute(ActivityApi.class).getBabyActivityDataList(request).blockingFirst().getData();
    }

    /** Starts the main screen with BleService bound (the host's part: bindService creates it, BIND_AUTO_CREATE). */
    private MainActivity startMainWithBleService(boolean offline) {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(BleService.class);
        // buildService has not run onCreate yet. Its binder is registered with the shadow
        // application so that MainActivity's bindService for BleService is answered by this very
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.get().onBind(new Intent()));
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil("service bound", () -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        idleUntil("device list kept", () -> DataSupport.isExist(DeviceEntity.class));
        // Offline is switched on only after the device list is stored, so fetching that list still
        // reaches the server.
        TestBackend.offline(offline);
        // onCreate runs only now, after binding, with the device list stored and the offline mode
        // already chosen.
        service.create();
        return mainScreen.get();
    }

    @Test
    public void mainScreenSyncsMia2Feedings() {
        DeviceSession.signUpWithBaby();
        DeviceSession.bindMia2OnServer();
        // Epoch seconds, one hour back. The record lasts 900 s, so it ends 45 minutes ago.
        long start = System.currentTimeMillis() / 1000 - 3600;
        // The asserts below expect 120 back as the bottle's volume and 38 as its shown
        // temperature.
        SimulatedMia2.INSTANCE.addFeedRecord(start, start + 900, 38, 1, 120, 100, 124);
        MainActivity main = startMainWithBleService(false);

        idleUntil("feeding uploaded", () -> !serverBottles().isEmpty());
        ActivityItemData bottle = serverBottles().get(0);
        assertTrue(bottle.isAutomatic());
        assertEquals(120, (int) bottle.getFeedVol());
        // The start time must reach the server unchanged, in the same epoch seconds.
        assertEquals(start, bottle.getStartTime());
        // Formatting through the app's own converter keeps the check independent of the unit
        // setting.
        String temperature = UnitConvertUtils.getTempWithMetric(38);
        idleUntil("automatic bottle on Home", () -> Accounts.shows(main, temperature));
    }

    /** A Mia that reports no K value: the volume comes from the raw load-cell count by the fallback formula. */
    @Test
    public void feedingOfAMiaWithoutKValueUsesTheRawFormula() {
        DeviceSession.signUpWithBaby();
        DeviceSession.bindMia2OnServer();
        long start = System.currentTimeMillis() / 1000 - 3600;
        // Here kValue is 0.001 while the record is added, then 0 before the service reads the
        // device. The message below names the 120000 raw units that 120 at 0.001 gives, and 158 is
        // what the fallback formula is expected to make of them.
        SimulatedMia2.INSTANCE.kValue = 0.001f;
        SimulatedMia2.INSTANCE.addFeedRecord(start, start + 900, 38, 1, 120, 100, 124);
        SimulatedMia2.INSTANCE.kValue = 0f;
        startMainWithBleService(false);

        idleUntil("feeding uploaded", () -> !serverBottles().isEmpty());
        assertEquals("120000 raw units", 158, (int) serverBottles().get(0).getFeedVol());
    }

    /** Reads a Mia 2 feeding while the phone is offline, so that it is kept on the phone. */
    private MainActivity keepAFeedingOffline() {
        DeviceSession.signUpWithBaby();
        DeviceSession.bindMia2OnServer();
        // A 600 s feeding that started 1800 s ago, so it is already over.
        long start = System.currentTimeMillis() / 1000 - 1800;
        SimulatedMia2.INSTANCE.addFeedRecord(start, start + 600, 37, 1, 90, 100, 124);
        MainActivity main = startMainWithBleService(true);
        // The backend is offline, so the feeding can only end up in the local FeedTempData table.
        idleUntil("kept on the phone", () -> !DataSupport.where().find(FeedTempData.class).isEmpty());
        return main;
    }

    /** Back online, nothing has reached the server yet; pulling Home down uploads what was kept. */
    private static void refreshOnline(MainActivity main) {
        TestBackend.offline(false);
        // Proves that the upload that follows comes from the kept row, not from an earlier sync.
        assertTrue(serverBottles().isEmpty());
        SmartRefreshLayout home = Accounts.fragment(main, MainFragment.class).requireView().findViewById(R.id.m_smart_refresh_layout);
        // SmartRefreshLayout starts autoRefresh only from the None state, so a refresh still
        // running from startup would swallow this one.
        idleUntil("Home idle", () -> home.getState() == RefreshState.None);
        home.autoRefresh();
    }

    @Test
    public void feedingReadOfflineIsKeptAndUploadedOnNextRefresh() {
        refreshOnline(keepAFeedingOffline());
        idleUntil("uploaded", () -> !serverBottles().isEmpty());
        // Exactly one bottle, so the kept feeding is not uploaded twice.
        assertEquals(1, serverBottles().size());
        assertEquals(90, (int) serverBottles().get(0).getFeedVol());
        // The kept row is removed once the upload succeeds.
        idleUntil("cache cleared", () -> DataSupport.where().find(FeedTempData.class).isEmpty());
    }

    /** A kept feeding that the server refuses (its baby is not on this account) stays on the phone after the refresh. */
    @Test
    public void feedingTheServerRefusesStaysKept() {
        MainActivity main = keepAFeedingOffline();
        FeedTempData kept = DataSupport.where().find(FeedTempData.class).get(0);
        // Swaps the baby id inside the stored request JSON, so the server rejects the upload while
        // the row stays otherwise intact.
        kept.setJsonStr(kept.getJsonStr().replace(CommonHawkUtils.getBabyId(), "baby-of-another-family"));
        kept.save();
        refreshOnline(main);
        // A refusal gives no state to wait for, so the test idles for a fixed three seconds of
        // wall-clock time.
        long answered = System.currentTimeMillis() + 3000;
        idleUntil("upload answered", () -> System.currentTimeMillis() > answered);
        assertEquals(1, DataSupport.where().find(FeedTempData.class).size());
    }
}
