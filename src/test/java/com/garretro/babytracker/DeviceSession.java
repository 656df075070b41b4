package com.garretro.babytracker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.ui.UserSession;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.request.GetDeviceList;
import com.garretro.blesync.result.DeviceEntity;
import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.SimulatedMia2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Steps the device tests share: a user with a baby, the simulated Mia 2 reset, screens, the server's devices. */
public final class DeviceSession {

    private DeviceSession() {
    }

    /** Waits until the app starts the given screen and opens it with the app's intent. */
    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    public static Intent nextStarted(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        UserSession.idleUntil("started " + screen.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Every started intent is taken off the queue. Ones for other screens are dropped, and
            // a match, once found, is kept.
            next[0] = i != null && i.getComponent().getClassName().equals(screen.getName()) ? i : next[0];
            return next[0] != null;
        });
        return next[0];
    }

    /** The first view under root that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        // This searches depth-first, with a parent checked before its children.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static List<DeviceEntity> serverDevices() {
        return IO.getInstance().execute(DeviceService.class).getDevicesListData(new GetDeviceList("get")).blockingFirst().getData();
    }

    /** Resets the simulated Mia 2 (in reach, 1.0.35, no records) and signs up a user with a baby. */
    public static void signUpWithBaby() {
        SimulatedMia2 mia = SimulatedMia2.INSTANCE;
        // Disconnecting first keeps a connection from an earlier test from carrying over into this
        // one.
        ClientManager.getClient().disconnect(SimulatedMia2.MAC);
        mia.bluetoothOn = true;
        mia.rssi = -48;
        mia.battery = 86;
        mia.firmwareVersion = "1.0.35";
        mia.babyId = new byte[20];
        mia.records.clear();
        UserSession.signUpWithBaby();
    }

    /** Pairs the simulated Mia 2 under a new SN with the current baby on the server, as if it had synced; returns the SN. */
    public static String bindMia2OnServer() {
        // The SN is made unique with nanoTime, so every call pairs a device the server has not
        // seen.
        String sn = "mia-B" + System.nanoTime();
        JsonObject request = new JsonObject();
        request.addProperty("timezone", "8");
        request.addProperty("miasn", sn);
        request.addProperty("babyid", CommonHawkUtils.getBabyId());
        request.addProperty("mia2name", SimulatedMia2.MAC);
        DeviceService service = IO.getInstance().execute(DeviceService.class);
        // This call takes the access token of the current session as an argument.
        service.setBabyMiaBle(request, TokenManager.getTokenInfo().getAccessToken()).blockingFirst();
        JsonObject heart = new JsonObject();
        heart.addProperty("DeviceID", sn);
        // The heartbeat reports the simulator's battery and firmware, so the server's device data
        // matches the simulated Mia 2.
        heart.addProperty("NowPower", SimulatedMia2.INSTANCE.battery);
        heart.addProperty("hardVer", SimulatedMia2.INSTANCE.firmwareVersion);
        heart.addProperty("DeviceTime", "2024-03-05 14:30:00");
        service.doHeart(heart).blockingFirst();
        return sn;
    }
}
