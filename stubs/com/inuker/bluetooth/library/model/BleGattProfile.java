// Stand-in for inuker BluetoothKit's BleGattProfile, handed to a connect response and not read by the app.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
