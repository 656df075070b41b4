// Stand-in for inuker BluetoothKit's BleReadResponse (code 0 = success, negative = failure).
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse {

    void onResponse(int code, byte[] data);
}
