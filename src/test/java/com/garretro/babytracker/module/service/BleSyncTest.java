package com.garretro.babytracker.module.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.DeviceSession;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.request.GetUserActivityDataListRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.inuker.bluetooth.library.SimulatedMia2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleSyncTest {

    private static List<ActivityItemData> serverBottles() {
        GetUserActivityDataListRequest request = new GetUserActivityDataListRequest();
        request.setBabyid(CommonHawkUtils.getBabyId());
        request.setNoteType(14);
        request.setPageindex(1);
        return IO.getInstance().execute(ActivityApi.class).getBabyActivityDataList(request).blockingFirst().getData();
    }

    @Test
    public void mainScreenSyncsMia2Feedings() {
        DeviceSession.signUpWithBaby();
        DeviceSession.bindMia2OnServer();
        long start = System.currentTimeMillis() / 1000 - 3600;
        SimulatedMia2.INSTANCE.addFeedRecord(start, start + 900, 38, 1, 120, 100, 124);
        // the host's part: MainActivity's bindService creates BleService (BIND_AUTO_CREATE)
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<BleService> service = Robolectric.buildService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.get().onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("service bound", () -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        service.create();

        idleUntil("feeding uploaded", () -> !serverBottles().isEmpty());
        ActivityItemData bottle = serverBottles().get(0);
        assertTrue(bottle.isAutomatic());
        assertEquals(120, (int) bottle.getFeedVol());
        assertEquals(start, bottle.getStartTime());
        String temperature = UnitConvertUtils.getTempWithMetric(38);
        idleUntil("automatic bottle on Home", () -> DeviceSession.find(main.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && temperature.contentEquals(((TextView) v).getText())) != null);
    }
}
