/*
 * Carries Wi-Fi settings for a device (ssid, security, channel, key and ip), and the constructor
 * sets them once.
 */
package com.garretro.blesync.request;

/**
 *  配置mia wifi
 */

public class SetWifiRequest {

    /**
     * The short parameter names map by position: secur goes to security and chanl goes to channel.
     */
    public SetWifiRequest(String ssid,int secur,int chanl,String key,int ip){
        this.ssid=ssid;
        this.security=secur;
        this.channel=chanl;
        this.key=key;
        this.ip=ip;
    }
    String ssid;
    int security;
    int channel;
    String key;
    int ip;

    @Override
    public String toString() {
        return "SetWifiReq{" +
                "ssid='" + ssid + '\'' +
                ", security=" + security +
                ", channel=" + channel +
                ", key='" + key + '\'' +
                ", ip=" + ip +
                '}';
    }
}
