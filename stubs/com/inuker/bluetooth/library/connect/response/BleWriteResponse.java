// Stand-in for inuker BluetoothKit's BleWriteResponse.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse extends BleResponse {
}
