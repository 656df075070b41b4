// Stand-in for inuker BluetoothKit's BluetoothClient: connects to and talks GATT with the one SimulatedMia2.
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

public class BluetoothClient {

    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUEST_FAILED = -1;
    private static final int CONNECT_DELAY = 300;

    private final SimulatedMia2 mDevice = SimulatedMia2.INSTANCE;

    public BluetoothClient(Context context) {
    }

    private static int code(boolean success) {
        return success ? REQUEST_SUCCESS : REQUEST_FAILED;
    }

    /**
     * Reads the simulator's flag, not the phone's Bluetooth adapter as BluetoothKit does.
     */
    public boolean isBluetoothOpened() {
        return mDevice.bluetoothOn;
    }

    /**
     * Unlike BluetoothKit, which connects over Android's Bluetooth stack and discovers services,
     * here only the simulated device's address succeeds, after a fixed 300 ms and with an empty
     * profile. Any other address fails after timeout × (retry + 1) ms, for example 30000 × 1 with
     * the builder's defaults.
     */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        if (mDevice.isDevice(mac)) {
            SimulatedMia2.post(() -> {
                mDevice.connect();
                response.onResponse(REQUEST_SUCCESS, new BleGattProfile());
            }, CONNECT_DELAY);
        } else {
            SimulatedMia2.post(() -> response.onResponse(REQUEST_FAILED, null),
                    (long) options.getConnectTimeout() * (options.getConnectRetry() + 1));
        }
    }

    public void disconnect(String mac) {
        if (mDevice.isDevice(mac)) {
            mDevice.disconnect();
        }
    }

    public int getConnectStatus(String mac) {
        return mDevice.isConnected(mac) ? 2 : 0;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        if (mDevice.isDevice(mac)) {
            mDevice.addStatusListener(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        mDevice.removeStatusListener(listener);
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        SimulatedMia2.post(() -> {
            Integer result = mDevice.requestMtu(mac, mtu);
            response.onResponse(code(result != null), result);
        }, 0);
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        SimulatedMia2.post(() -> {
            byte[] value = mDevice.read(mac, service, character);
            response.onResponse(code(value != null), value);
        }, 0);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        SimulatedMia2.post(() -> response.onResponse(code(mDevice.write(mac, service, character, value))), 0);
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        SimulatedMia2.post(() -> response.onResponse(code(mDevice.subscribe(mac, service, character, response))), 0);
    }

    public void unnotify(String mac, UUID service, UUID character, BleResponse response) {
        SimulatedMia2.post(() -> {
            mDevice.unsubscribe(mac, character);
            response.onResponse(REQUEST_SUCCESS);
        }, 0);
    }
}
