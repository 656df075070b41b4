// Stand-in for inuker BluetoothKit's BleConnectResponse (code 0 = success, negative = failure).
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {

    void onResponse(int code, BleGattProfile profile);
}
