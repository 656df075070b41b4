// Stand-in for inuker BluetoothKit's BleMtuResponse (code 0 = success, negative = failure).
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {

    void onResponse(int code, Integer mtu);
}
