// Stand-in for inuker BluetoothKit's BleNotifyResponse: onResponse on subscribing, onNotify per notification.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse extends BleResponse {

    void onNotify(UUID service, UUID character, byte[] value);
}
