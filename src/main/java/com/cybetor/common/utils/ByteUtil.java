package com.cybetor.common.utils;

public class ByteUtil {

    /**
     * Reads len bytes from start as an unsigned number, little-endian unless bigEndian.
     */
    public static long getLong(byte[] data, int start, int len, boolean bigEndian) {
        // Example: bytes 01 02 read little-endian give 0x0201 = 513, and big-endian give 0x0102 =
        // 258. Beyond 8 bytes the earliest ones shift out.
        long value = 0;
        for (int i = 0; i < len; i++) {
            int index = bigEndian ? start + i : start + len - 1 - i;
            value = (value << 8) | (data[index] & 0xFF);
        }
        return value;
    }

    /**
     * Writes the low len bytes of value, little-endian unless bigEndian.
     */
    public static byte[] setLong(long value, int len, boolean bigEndian) {
        // Example: 258 with len 2 gives 02 01 little-endian and 01 02 big-endian. Bytes above len
        // are dropped.
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[bigEndian ? len - 1 - i : i] = (byte) (value >> (8 * i));
        }
        return data;
    }

    /**
     * The baby id as the 20 characters the Mia 2 stores, left-padded with '0'.
     */
    public static String getBabyidString20Bits(String babyId) {
        // Example: "12345" becomes fifteen '0's followed by "12345". Ids longer than 20 keep only
        // their last 20 characters.
        StringBuilder sb = new StringBuilder(babyId);
        while (sb.length() < 20) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - 20);
    }
}
