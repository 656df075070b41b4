// Stand-in for inuker BluetoothKit's BleResponse (code 0 = success, negative = failure).
package com.inuker.bluetooth.library.connect.response;

public interface BleResponse {

    void onResponse(int code);
}
