// Stand-in for a helper the app calls through inuker BluetoothKit's ByteUtils: "mia2-B3A5E0" -> "B3A5E0".
package com.inuker.bluetooth.library.utils;

public class ByteUtils {

    public static String trimDeviceName(String name) {
        return name.substring(name.indexOf('-') + 1);
    }
}
