/*
 * Robolectric tests of the firmware update screen. The first reaches it from the devices list with
 * a simulated Mia 2 connected over Bluetooth, and checks that the device and the server both end
 * on version 1.0.40. The second starts the screen directly for a locally saved device whose
 * download cannot succeed, and checks that the device keeps 1.0.35. setUp rebinds the file
 * downloader and calls DeviceSession.signUpWithBaby before each test, and both tests watch the
 * screen's title text to see the outcome.
 */
package com.garretro.blesync.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.garretro.babytracker.DeviceSession;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.ui.devices.activity.DevicesListActivity;
import com.garretro.blesync.R;
import com.garretro.blesync.manager.ClientManager;
import com.garretro.blesync.result.DeviceEntity;
import com.inuker.bluetooth.library.SimulatedMia2;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.DeviceSession.open;
import static com.garretro.babytracker.DeviceSession.serverDevices;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirmWareUpdateTest {

    @Before
    public void setUp() {
        // the host's part: a previous test's app and its download service are gone; bindService reaches a new
        // FileDownloader service, which runs in its own process there, so the app keeps receiving its messages
        if (FileDownloadHelper.getAppContext() != null) {
            // The guard skips the unbind when FileDownloadHelper holds no app context yet, as on
            // the first test of a run.
            FileDownloader.getImpl().unBindService();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes no real service binding, so the binder from the service's own onBind
        // is registered for the SeparateProcessService component, and bindService calls for that
        // component get it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // MessageSnapshotFlow is reached through getImpl on every test, and this sets a
        // MessageSnapshotGate as the receiver of the download messages.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        DeviceSession.signUpWithBaby();
    }

    /**
     * Both tests compare this title text against a string resource to see whether the update
     * completed or failed.
     */
    private static String title(FirmWareUpdateActivity activity) {
        return ((TextView) activity.findViewById(R.id.m_title)).getText().toString();
    }

    @Test
    public void updateFromDeviceList() {
        DeviceSession.bindMia2OnServer();
        // The connect callback does nothing; instead the next line polls getConnectStatus until it
        // returns 2, the value the test labels as connected.
        ClientManager.getClient().connect(SimulatedMia2.MAC, ClientManager.getBleConnectOptions(), (code, profile) -> { });
        idleUntil("connected", () -> ClientManager.getClient().getConnectStatus(SimulatedMia2.MAC) == 2);
        DevicesListActivity devices = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        // The serial number view counts as filled once its text is longer than 4 characters, so
        // the firmware update button clicked below belongs to a loaded device.
        idleUntil("device shown", () -> ((TextView) devices.findViewById(R.id.m_device_sn)).getText().length() > 4);
        devices.findViewById(R.id.m_device_firmware_update).performClick();
        FirmWareUpdateActivity update = open(FirmWareUpdateActivity.class);

        String complete = update.getString(R.string.tip_firmwarw_update_complete);
        idleUntil("update complete", () -> complete.equals(title(update)));
        // The simulated device's version must already be 1.0.40 when the title shows completion,
        // while the server record is polled separately because it may change later.
        assertEquals("1.0.40", SimulatedMia2.INSTANCE.firmwareVersion);
        idleUntil("new version on the server", () -> "1.0.40".equals(serverDevices().get(0).getHardversion()));
    }

    @Test
    public void failedDownloadLeavesTheFirmware() {
        // The device is only saved locally, with a new version whose download address names
        // missing.bin, a file the test never provides, so the download fails.
        DeviceEntity device = new DeviceEntity();
        device.setMacaddress(SimulatedMia2.MAC);
        DeviceEntity.NewHardVersionInfoBean info = new DeviceEntity.NewHardVersionInfoBean();
        info.setNewversion("1.0.40");
        info.setDownloadAddress(TestBackend.url() + "files/firmware/missing.bin");
        device.setNewHardVersionInfo(info);
        device.save();
        // The screen is started with just the mac extra, with no devices list and no Bluetooth
        // connection made first.
        FirmWareUpdateActivity update = Robolectric.buildActivity(FirmWareUpdateActivity.class,
                new Intent().putExtra("mac", SimulatedMia2.MAC)).setup().get();

        String failed = update.getString(R.string.tip_firmware_update_downloaded_oad_failed);
        idleUntil("download failed", () -> failed.equals(title(update)));
        // 1.0.35 is the version DeviceBindTest also expects the server to hold for a freshly
        // paired simulated Mia 2.
        assertEquals("1.0.35", SimulatedMia2.INSTANCE.firmwareVersion);
    }
}
