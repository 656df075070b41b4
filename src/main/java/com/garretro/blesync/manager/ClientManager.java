/*
 * Supplies one BluetoothClient that the whole app shares, built on first use from the application
 * instance, and builds new scan and connection settings on each call.
 */
package com.garretro.blesync.manager;

import com.cybetor.common.SupportApplication;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;

/**
 * 蓝牙连接服务管理
 */

public class ClientManager {
    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        if (mClient == null) {
            synchronized (ClientManager.class) {
                // Checked again inside the lock, so two threads that both saw null do not each
                // build a client.
                if (mClient == null) {
                    mClient = new BluetoothClient(SupportApplication.getInstance());
                }
            }
        }
        return mClient;
    }

    public static SearchRequest getSearchRequest() {
        // Scans for BLE devices for 10 * 1000 = 10000 ms and passes 3 as the repeat count.
        return new SearchRequest.Builder().searchBluetoothLeDevice(10 * 1000, 3).build();
    }

    //连接参数 默认3次 10s
    public static com.inuker.bluetooth.library.connect.options.BleConnectOptions getBleConnectOptions() {
        return new com.inuker.bluetooth.library.connect.options.BleConnectOptions.Builder().setConnectRetry(3).setConnectTimeout(10 * 1000).build();
    }
}
