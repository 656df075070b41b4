// Simulates one Mia 2 bottle sensor (advertising, GATT characteristics, feed records, OAD update) for the
// BluetoothKit and FastBle stand-ins. Multi-byte values are little-endian.
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SimulatedMia2 {

    public static final SimulatedMia2 INSTANCE = new SimulatedMia2();
    public static final String MAC = "F0:C7:7F:3A:A5:E0";
    public static final String NAME = "mia2-B3A5E0";

    // the phone's Bluetooth switch
    public boolean bluetoothOn = true;
    public int rssi = -48;
    public int battery = 86;
    public boolean charging;
    public String firmwareVersion = "1.0.35";
    public int exceptionCode;
    // load-cell factor read from FFA4: millilitres (grams) per raw unit
    public float kValue = 0.125f;
    public int timeZoneSeconds;
    public long timeSeconds;
    public byte[] babyId = new byte[20];
    // 28-byte records as sent on FFD2, record n at index n - 1
    public final List<byte[]> records = new ArrayList<>();

    private final List<BleConnectStatusListener> mStatusListeners = new ArrayList<>();
    private final Map<Integer, UUID[]> mNotifyUuids = new HashMap<>();
    private final Map<Integer, BleNotifyResponse> mNotify = new HashMap<>();
    private boolean mConnected;
    private int mMtu = 23;
    private long mImageLength;
    private ByteArrayOutputStream mImage;

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    private static int id(UUID uuid) {
        return (int) (uuid.getMostSignificantBits() >>> 32) & 0xffff;
    }

    private static boolean inService(UUID service, UUID character) {
        int c = id(character);
        return id(service) == (c == 0x2a28 ? 0x180a : c & 0xfff0);
    }

    private static long getLong(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = value << 8 | (data[offset + i] & 0xff);
        }
        return value;
    }

    private static void putLong(byte[] data, int offset, long value, int length) {
        for (int i = 0; i < length; i++) {
            data[offset + i] = (byte) (value >> 8 * i);
        }
    }

    private static byte[] bytes(long value, int length) {
        byte[] data = new byte[length];
        putLong(data, 0, value, length);
        return data;
    }

    /** Advertising data: flags and the complete local name. */
    public byte[] scanRecord() {
        byte[] name = NAME.getBytes();
        byte[] record = new byte[5 + name.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        return record;
    }

    /**
     * Stores a feeding as the next record (times in seconds, temperature in °C, volume in ml, weights in g)
     * and, while FFD5 is subscribed, notifies a feeding in progress and its end. Returns the record number.
     */
    public int addFeedRecord(long startTime, long endTime, int brewTemp, int angleIsRight, int feedVol,
                             int startWeight, int endWeight) {
        byte[] record = new byte[28];
        putLong(record, 0, records.size() + 1, 2);
        putLong(record, 2, startTime, 4);
        putLong(record, 6, endTime, 4);
        putLong(record, 12, brewTemp == 0 ? 0 : (long) Math.ceil((brewTemp + 273.15) / 0.02), 2);
        record[14] = (byte) angleIsRight;
        putLong(record, 16, Math.round(feedVol / kValue), 4);
        putLong(record, 20, Math.round(startWeight / kValue), 4);
        putLong(record, 24, Math.round(endWeight / kValue), 4);
        records.add(record);
        notifyFeeding(record, true);
        notifyFeeding(record, false);
        return records.size();
    }

    private void notifyFeeding(byte[] record, boolean feeding) {
        byte[] value = new byte[20];
        value[0] = 0x02;
        value[1] = (byte) (feeding ? 0x08 : 0);
        value[2] = (byte) (feeding ? 45 : 0);
        value[3] = 1;
        value[4] = (byte) (feeding ? 1 : 0);
        value[11] = (byte) battery;
        System.arraycopy(record, 12, value, 14, 2);
        System.arraycopy(record, 2, value, 16, 4);
        notify(0xffd5, value);
    }

    boolean isDevice(String mac) {
        return MAC.equalsIgnoreCase(mac) && bluetoothOn;
    }

    boolean isConnected(String mac) {
        return isDevice(mac) && mConnected;
    }

    void addStatusListener(BleConnectStatusListener listener) {
        if (!mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    void removeStatusListener(BleConnectStatusListener listener) {
        mStatusListeners.remove(listener);
    }

    void connect() {
        if (!mConnected) {
            mConnected = true;
            mMtu = 23;
            onStatusChanged(0x10);
        }
    }

    void disconnect() {
        if (mConnected) {
            mConnected = false;
            mNotify.clear();
            mNotifyUuids.clear();
            mImage = null;
            onStatusChanged(0x20);
        }
    }

    private void onStatusChanged(int status) {
        for (BleConnectStatusListener listener : new ArrayList<>(mStatusListeners)) {
            post(() -> listener.onConnectStatusChanged(MAC, status), 0);
        }
    }

    Integer requestMtu(String mac, int mtu) {
        if (!isConnected(mac)) {
            return null;
        }
        mMtu = Math.min(mtu, 247);
        return mMtu;
    }

    boolean subscribe(String mac, UUID service, UUID character, BleNotifyResponse response) {
        int c = id(character);
        if (!isConnected(mac) || !inService(service, character)
                || (c != 0xffd2 && c != 0xffd5 && c != 0xffc1 && c != 0xffc2 && c != 0xffc5)) {
            return false;
        }
        mNotify.put(c, response);
        mNotifyUuids.put(c, new UUID[]{service, character});
        return true;
    }

    void unsubscribe(String mac, UUID character) {
        if (!isDevice(mac)) {
            return;
        }
        mNotify.remove(id(character));
        mNotifyUuids.remove(id(character));
    }

    private void notify(int character, byte[] value) {
        BleNotifyResponse response = mNotify.get(character);
        if (mConnected && response != null) {
            UUID[] uuids = mNotifyUuids.get(character);
            post(() -> response.onNotify(uuids[0], uuids[1], value), 0);
        }
    }

    byte[] read(String mac, UUID service, UUID character) {
        if (!isConnected(mac) || !inService(service, character)) {
            return null;
        }
        switch (id(character)) {
            case 0xffa1:
                return bytes(exceptionCode, 2);
            case 0xffa3:
                return new byte[]{(byte) battery, (byte) (charging ? 1 : 0)};
            case 0xffa4:
                return String.valueOf(kValue).getBytes();
            case 0x2a28:
                return firmwareVersion.getBytes();
            case 0xffd4:
                return babyId.clone();
            case 0xffd1:
                return bytes(records.size(), 2);
            default:
                return null;
        }
    }

    boolean write(String mac, UUID service, UUID character, byte[] value) {
        if (!isConnected(mac) || !inService(service, character)) {
            return false;
        }
        switch (id(character)) {
            case 0xffa9:
                timeZoneSeconds = (int) getLong(value, 0, 4);
                return true;
            case 0xffa2:
                timeSeconds = getLong(value, 0, 4);
                return true;
            case 0xffd4:
                babyId = value.clone();
                return true;
            case 0xffd3:
                int number = (int) getLong(value, 0, 2);
                if (number >= 1 && number <= records.size()) {
                    notify(0xffd2, records.get(number - 1).clone());
                }
                return true;
            case 0xffc1:
                return identifyImage(value);
            case 0xffc5:
                return oadControl(value[0]);
            case 0xffc2:
                return receiveBlock(value);
            default:
                return false;
        }
    }

    /** OAD image identify: image id 0-7, bim and meta version 8-9, image info 10-13, length 14-17, version 18-21. */
    private boolean identifyImage(byte[] value) {
        mImageLength = value.length == 22 ? getLong(value, 14, 4) : 0;
        if (mImageLength < 36) {
            mImageLength = 0;
        }
        notify(0xffc1, new byte[]{(byte) (mImageLength > 0 ? 0 : 1)});
        return true;
    }

    private boolean oadControl(byte command) {
        if (command == 0x03 && mImageLength > 0) {
            mImage = new ByteArrayOutputStream();
            requestBlock(0);
            return true;
        }
        if (command == 0x04 && mImage != null && mImage.size() >= mImageLength) {
            byte[] image = mImage.toByteArray();
            // the image header's software version, bytes 32-34: major, minor, patch
            String version = (image[32] & 0xff) + "." + (image[33] & 0xff) + "." + (image[34] & 0xff);
            post(() -> {
                firmwareVersion = version;
                disconnect();
            }, 0);
            return true;
        }
        return false;
    }

    private void requestBlock(long block) {
        byte[] value = new byte[6];
        value[0] = 0x12;
        putLong(value, 2, block, 4);
        notify(0xffc5, value);
    }

    private boolean receiveBlock(byte[] value) {
        int blockSize = mMtu - 8;
        if (mImage == null || value.length < 5 || value.length > blockSize + 4) {
            return false;
        }
        long block = getLong(value, 0, 4);
        if (block * blockSize == mImage.size()) {
            mImage.write(value, 4, value.length - 4);
        }
        if (mImage.size() >= mImageLength) {
            notify(0xffc5, new byte[]{0x12, 0x0e, 0, 0, 0, 0});
        } else {
            requestBlock(mImage.size() / blockSize);
        }
        return true;
    }
}
