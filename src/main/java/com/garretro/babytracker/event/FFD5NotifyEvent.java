package com.garretro.babytracker.event;

/**
 * A notification of the Mia 2's FFD5 characteristic.
 */
public class FFD5NotifyEvent {

    private String mac;
    private String sn;
    private byte[] value;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Keeps the array as passed; changing it after posting changes what subscribers see.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }
}
