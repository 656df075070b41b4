/*
 * Walks the pairing flows for both Mia models under Robolectric and checks what reaches the
 * simulated devices and the test backend. A Mia 2 is the shared SimulatedMia2 found by the BLE
 * scan screen. A Mia 1 is a local Mia1Hotspot server started once for the class, with a faked WiFi
 * connection whose SSID is the device's serial. chooseAndTurnOn, open and firstRow follow the
 * screens in the order the app opens them, and serverDevices reads the devices bound to the
 * current account. setUp signs up anew before each test, which mia1OfAnotherAccountIsNotPaired
 * also relies on to switch accounts.
 */
package com.garretro.blesync.ui.activity.bind;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.DeviceSession;
import com.garretro.babytracker.ui.devices.activity.DevicesListActivity;
import com.garretro.blesync.R;
import com.garretro.blesync.api.DeviceService;
import com.garretro.blesync.request.BindMiaReq;
import com.garretro.blesync.result.DeviceEntity;
import com.garretro.blesync.ui.FirmWareUpdateActivity;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceConnectWifiActivity;
import com.garretro.blesync.ui.activity.bind.mia1.DeviceSetWiFiInfoToMiaActivity;
import com.garretro.blesync.ui.activity.bind.mia2.DeviceBleScanActivity;
import com.inuker.bluetooth.library.SimulatedMia2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.Mia1Hotspot;
import com.blankj.utilcode.util.TimeUtils;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.time.Duration;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.DeviceSession.nextStarted;
import static com.garretro.babytracker.DeviceSession.open;
import static com.garretro.babytracker.DeviceSession.serverDevices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {

    /**
     * Static, because JUnit makes a new test instance for every test, while the hotspot should be
     * started only once.
     */
    private static Mia1Hotspot sHotspot;

    @Before
    public void setUp() throws Exception {
        if (sHotspot == null) {
            // Port 0 takes any free port. The resulting base URL is passed on through the
            // mia1.hotspot.url system property.
            sHotspot = Mia1Hotspot.start(0);
            System.setProperty("mia1.hotspot.url", sHotspot.getBaseUrl());
        }
        DeviceSession.signUpWithBaby();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Chooses a Mia on the first pairing screen and goes on from "turn it on". */
    private static void chooseAndTurnOn(int mia) {
        Robolectric.buildActivity(DeviceChooseMiaActivity.class).setup().get().findViewById(mia).performClick();
        open(DeviceTurnOnActivity.class).findViewById(R.id.sheet_action_right).performClick();
    }

    /** The first row of a list screen, once there is one. */
    private static View firstRow(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.m_recyclerView);
        idleUntil("list filled", () -> list.findViewHolderForAdapterPosition(0) != null);
        // The row's view is returned only after the adapter has bound position 0, so a click lands
        // on a real row.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Paired in a zone where it is now afternoon, so that the device time reported in 24-hour form can be told from a 12-hour one. */
    @Test
    public void pairMia2() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set so that local time is always 15 o'clock: offset = (27 - h) % 24
        // - 12 for UTC hour h. For example, h = 10 gives 5, so 10 + 5 = 15, and h = 2 gives -10,
        // so 2 - 10 = -8, which is 16 the day before... rather, it wraps to 16? No: 2 - 10 = -8 is
        // 16 of the previous day only if the offset were wrong; here (27 - 2) % 24 - 12 = 1 - 12 =
        // -11, so 2 - 11 = -9, that is 15 of the previous day. The offset always stays within -12
        // to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((27 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 - 12)));
        try {
            chooseAndTurnOn(R.id.choose_mia2);
            firstRow(open(DeviceBleScanActivity.class)).performClick();

            Intent firmware = nextStarted(FirmWareUpdateActivity.class);
            assertEquals(SimulatedMia2.MAC, firmware.getStringExtra("mac"));
            assertTrue(firmware.getBooleanExtra("isUpgradeSuccessGoBindSuccessPage", false));
            // The simulated Mia keeps the bytes written to it, and the current baby's id must be
            // among them.
            assertTrue(new String(SimulatedMia2.INSTANCE.babyId).contains(CommonHawkUtils.getBabyId()));
            DeviceEntity device = serverDevices().get(0);
            assertEquals("mia-B3A5E0", device.getSn());
            assertEquals("1.0.35", device.getHardversion());
            assertEquals(86, (int) device.getDeviceElectricity());
            long reported = TimeUtils.string2Millis(device.getTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            // The device time is parsed with HH in the 15 o'clock zone. A time written in 12-hour
            // form would read 03 and land 12 hours away, failing the one-minute check.
            assertTrue(device.getTime(), Math.abs(System.currentTimeMillis() - reported) < 60000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void mia2TooFarIsNotPaired() {
        // A signal as weak as -75 dBm is expected to be refused as too far away, before any
        // binding.
        SimulatedMia2.INSTANCE.rssi = -75;
        chooseAndTurnOn(R.id.choose_mia2);
        firstRow(open(DeviceBleScanActivity.class)).performClick();

        String tip = RuntimeEnvironment.getApplication().getString(R.string.mia2_close_phone);
        idleUntil("asked to come closer", () -> tip.equals(Accounts.toastText()));
        assertTrue(serverDevices().isEmpty());
    }

    /** A Mia 2 that can't be reached when tapped is tried again, then the screen says so; nothing is bound on the server. */
    @Test
    public void mia2OutOfReachIsNotPaired() {
        chooseAndTurnOn(R.id.choose_mia2);
        DeviceBleScanActivity scan = open(DeviceBleScanActivity.class);
        View row = firstRow(scan);
        // Bluetooth is off only after the row has been found, so the scan succeeds but the
        // connection does not.
        SimulatedMia2.INSTANCE.bluetoothOn = false;
        row.performClick();
        // Two minutes of looper time let the retries and their timeouts run out. Bluetooth is then
        // turned back on because the simulated device is shared with later tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        SimulatedMia2.INSTANCE.bluetoothOn = true;

        TextView title = scan.findViewById(R.id.guide_detail);
        idleUntil("told it could not connect", () -> scan.getString(R.string.mia2_connect_ble_fail).contentEquals(title.getText()));
        assertTrue(serverDevices().isEmpty());
    }

    /** The phone joins the Mia 1 hotspot, which is named after the device's SN. */
    private static void joinHotspot(String sn) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(sn);
        // Only the connection info is faked: the app sees itself joined to a network named after
        // the serial.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Picks the first network the hotspot found and sends it with its password. */
    private static void sendHomeWifi(DeviceSetWiFiInfoToMiaActivity screen) {
        firstRow(screen).performClick();
        // Tapping a row opens a password dialog, taken here as the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) DeviceSession.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("home-pass");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A Mia 1 is bound and given the home WiFi, then the devices list shows the Mia 1 with the state it reported once on the home WiFi. */
    @Test
    public void pairMia1() {
        // A serial based on nanoTime that no run has bound on the backend before.
        String sn = "mia-A" + System.nanoTime();
        // The hotspot reports this serial, which the backend binding and the devices list must
        // then show.
        sHotspot.setSerialNumber(sn);
        joinHotspot(sn);
        chooseAndTurnOn(R.id.choose_mia1);
        open(DeviceConnectWifiActivity.class);
        sendHomeWifi(open(DeviceSetWiFiInfoToMiaActivity.class));

        assertEquals("F0101", nextStarted(DeviceBindSuccessActivity.class).getStringExtra("mProductNumber"));
        // The hotspot records the WiFi settings it was sent: the first listed network and the
        // password typed into the dialog.
        assertEquals("HomeWiFi", sHotspot.getWifiSettings().get("ssid").getAsString());
        assertEquals("home-pass", sHotspot.getWifiSettings().get("key").getAsString());
        assertEquals(sn, serverDevices().get(0).getSn());

        DevicesListActivity devices = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        TextView shownSn = devices.findViewById(com.garretro.babytracker.R.id.m_device_sn);
        idleUntil("Mia 1 shown", () -> shownSn.getText().toString().equals("SN: " + sn));
        // Battery and firmware come from what the Mia 1 reported, as held by the hotspot's
        // constants.
        assertEquals(Mia1Hotspot.BATTERY + "%", ((TextView) devices.findViewById(com.garretro.babytracker.R.id.m_device_battery_state)).getText().toString());
        assertTrue(((TextView) devices.findViewById(com.garretro.babytracker.R.id.m_device_firmware_version)).getText().toString()
                .endsWith(": " + Mia1Hotspot.FIRMWARE));
    }

    @Test
    public void mia1OfAnotherAccountIsNotPaired() {
        String sn = "mia-A" + System.nanoTime();
        // Binds the serial directly through the API to the first account's baby. The
        // signUpWithBaby call after it switches to a new account that does not own the device.
        IO.getInstance().execute(DeviceService.class).checkMiaPair(new BindMiaReq("8", sn, CommonHawkUtils.getBabyId()),
                TokenManager.getTokenInfo().getAccessToken()).blockingFirst();
        DeviceSession.signUpWithBaby();
        joinHotspot(sn);
        // Starts at the WiFi screen, skipping the earlier pairing screens, since only the binding
        // result is under test.
        sendHomeWifi(Robolectric.buildActivity(DeviceSetWiFiInfoToMiaActivity.class).setup().get());

        assertEquals("F0101", nextStarted(DeviceBindFailedActivity.class).getStringExtra("mProductNumber"));
        assertTrue(serverDevices().isEmpty());
    }
}
