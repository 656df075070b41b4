/*
 * Groups timezone, miasn, babyid and mia2name into one request for setting up the Bluetooth link,
 * and they are fixed at construction.
 */
package com.garretro.blesync.request;

/**
 *  配置蓝牙连接mia
 */

public class SetBabyMiaBleRequest {
    String timezone;    // 配置时区
    String miasn;
    String babyid;
    String mia2name;

    public SetBabyMiaBleRequest(String timezone, String miasn, String babyid, String mia2name) {
        this.timezone = timezone;
        this.miasn = miasn;
        this.babyid = babyid;
        this.mia2name = mia2name;
    }

    /**
     * Prints the four fields after a bare brace with no class name, so these log lines carry no
     * type label.
     */
    @Override
    public String toString() {
        return " {" +
                "timezone='" + timezone + '\'' +
                ", miasn='" + miasn + '\'' +
                ", babyid='" + babyid + '\'' +
                ", mia2name='" + mia2name + '\'' +
                '}';
    }
}
