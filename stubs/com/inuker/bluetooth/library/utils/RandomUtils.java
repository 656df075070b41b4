// Stand-in for inuker BluetoothKit's RandomUtils.
package com.inuker.bluetooth.library.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    public static double randFloat() {
        return RANDOM.nextDouble();
    }
}
