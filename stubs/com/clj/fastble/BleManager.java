// Stand-in for FastBle's BleManager: a scan finds the one simulated Mia 2 (SimulatedMia2) when Bluetooth is on.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.inuker.bluetooth.library.SimulatedMia2;

import java.util.ArrayList;
import java.util.List;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    private static final long ADVERTISING_DELAY = 500;

    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();
    private final List<BleDevice> mScanResults = new ArrayList<>();
    private Handler mHandler;
    private BleScanCallback mCallback;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public boolean isBlueEnable() {
        return SimulatedMia2.INSTANCE.bluetoothOn;
    }

    public void enableBluetooth() {
        // This only sets the simulation's flag, whereas FastBle asks the system Bluetooth adapter
        // to switch on.
        SimulatedMia2.INSTANCE.bluetoothOn = true;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    public void scan(BleScanCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (mCallback != null || !isBlueEnable()) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        mHandler = handler;
        mCallback = callback;
        mScanResults.clear();
        handler.post(() -> callback.onScanStarted(true));
        // One result, the simulated bottle, comes after ADVERTISING_DELAY, instead of the devices
        // actually advertising nearby.
        handler.postDelayed(() -> {
            SimulatedMia2 mia = SimulatedMia2.INSTANCE;
            BleDevice device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedMia2.MAC),
                    mia.rssi, mia.scanRecord(), SystemClock.elapsedRealtimeNanos());
            mScanResults.add(device);
            callback.onScanning(device);
        }, ADVERTISING_DELAY);
        handler.postDelayed(this::cancelScan, mScanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (mCallback == null) {
            return;
        }
        BleScanCallback callback = mCallback;
        List<BleDevice> results = new ArrayList<>(mScanResults);
        mCallback = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> callback.onScanFinished(results));
    }

    public void destroy() {
        cancelScan();
    }
}
