/*
 * Wraps a BLE device from the FastBle library with a display name and a bind status, so it can
 * serve as an item in a multi-type list adapter. The three constructors only forward to the
 * BleDevice superclass. The two extra fields start as null and 0 and are filled only through the
 * setters.
 */
package com.garretro.blesync.result.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.clj.fastble.data.BleDevice;

public class BleItemDevice extends BleDevice implements MultiItemEntity {

    String deviceName;
    int bindStatus = 0;

    public BleItemDevice(BluetoothDevice device) {
        super(device);
    }

    public BleItemDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        super(device, rssi, scanRecord, timestamp);
    }

    protected BleItemDevice(Parcel in) {
        super(in);
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }


    @Override
    public int getItemType() {
        // Every instance reports view type 0, so an adapter gives all devices the same item
        // layout.
        return 0;
    }

    @Override
    public String toString() {
        return "BleItemDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", bindStatus=" + bindStatus +
                '}';
    }
}
