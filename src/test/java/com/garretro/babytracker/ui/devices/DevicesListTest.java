/*
 * Tests the devices screen for a Mia 2 that was bound to the baby on the server. The first test
 * reaches the screen from Settings, checks the shown serial, battery, firmware, update time and
 * disconnected state, then removes the device. It waits until both the server list and the local
 * LitePal table are empty. The second test reaches the screen from the device strip in the baby
 * profile. There, removal returns result code 4001, which the test hands back to the profile, and
 * the strip shrinks back to its Add Device card.
 */
package com.garretro.babytracker.ui.devices;

import android.content.Intent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.DeviceSession;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.baby.activity.BabyListActivity;
import com.garretro.babytracker.ui.devices.activity.DevicesListActivity;
import com.garretro.babytracker.ui.setting.activity.SettingsActivity;
import com.garretro.blesync.result.DeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.DeviceSession.nextStarted;
import static com.garretro.babytracker.DeviceSession.open;
import static com.garretro.babytracker.DeviceSession.serverDevices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesListTest {

    /**
     * Reads a TextView's text from the devices screen.
     */
    private static String text(DevicesListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowsTheBabysMia2AndRemovesIt() {
        DeviceSession.signUpWithBaby();
        String sn = DeviceSession.bindMia2OnServer();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.m_devices).performClick();
        DevicesListActivity devices = open(DevicesListActivity.class);

        // Waits for the server data to load; the serial is shown with an "SN: " prefix.
        idleUntil("device shown", () -> text(devices, R.id.m_device_sn).equals("SN: " + sn));
        assertEquals("86%", text(devices, R.id.m_device_battery_state));
        assertTrue(text(devices, R.id.m_device_firmware_version).endsWith(": 1.0.35"));
        assertTrue(text(devices, R.id.m_device_update_time).endsWith("2:30 PM, Mar 05, 2024"));
        // No Bluetooth link exists in the test, so the device is shown as disconnected.
        assertEquals(devices.getString(R.string.disconnected_upper_first), text(devices, R.id.m_device_connect_state));

        devices.findViewById(R.id.m_remove).performClick();
        // Removal only happens once the confirm dialog's right button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_tip_right).performClick();
        idleUntil("device removed", () -> serverDevices().isEmpty());
        // Removal also deletes the local DeviceEntity rows.
        idleUntil("local copy removed", () -> !DataSupport.isExist(DeviceEntity.class));
    }

    @Test
    public void babyProfileDeviceStripOpensTheDevicesAndDropsARemovedOne() {
        DeviceSession.signUpWithBaby();
        String sn = DeviceSession.bindMia2OnServer();
        BabyListActivity profile = Robolectric.buildActivity(BabyListActivity.class).setup().get();
        ViewPager strip = profile.findViewById(R.id.m_view_pager_for_device);
        // Two pages: the Mia card and the Add Device card.
        idleUntil("Mia card shown", () -> strip.getAdapter() != null && strip.getAdapter().getCount() == 2);
        // Picks the card page whose views show the serial.
        DeviceSession.find(strip, card -> card instanceof CardView && Accounts.shows(card, sn)).performClick();
        Intent toDevices = nextStarted(DevicesListActivity.class);
        DevicesListActivity devices = Robolectric.buildActivity(DevicesListActivity.class, toDevices).setup().get();
        idleUntil("device shown", () -> text(devices, R.id.m_device_sn).equals("SN: " + sn));
        devices.findViewById(R.id.m_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_tip_right).performClick();
        // The devices screen reports removal to its caller with result 4001.
        idleUntil("removal handed on", () -> shadowOf(devices).getResultCode() == 4001);
        // Robolectric does not pass results back between screens, so the test delivers 4001 to the
        // profile itself.
        shadowOf(profile).receiveResult(toDevices, 4001, null);
        // After the result, the strip holds only the Add Device card.
        idleUntil("only Add Device left", () -> strip.getAdapter().getCount() == 1);
    }
}
