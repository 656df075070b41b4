/*
 * A mutable event filled through setters. Only the MAC can be read back; the connection flag and
 * SN appear only in toString.
 */
package com.garretro.babytracker.event;

/**
 * The Mia 2 with this MAC and SN connected or disconnected.
 */
public class BleStateUpdateListenerEvent {

    private boolean bleConnect;
    private String mac;
    private String sn;

    public void setBleConnect(boolean bleConnect) {
        this.bleConnect = bleConnect;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "BleStateUpdateListenerEvent{bleConnect=" + bleConnect + ", mac='" + mac + "', sn='" + sn + "'}";
    }
}
