/*
 * Describes one network as a bean with two strings (ssid and bssid) and four ints (security,
 * channel, rssi and nf), each with a getter and a setter. The fields are package-private, so
 * classes in this package can also reach them directly. toString prints all six fields in the
 * order they are declared.
 */
package com.garretro.blesync.result.wifi;

public class WiFiInfo {
    String ssid;
    String bssid;
    int security;
    int channel;
    int rssi;
    int nf;

    public String getBssid() {
        return bssid;
    }

    public int getChannel() {
        return channel;
    }

    public int getNf() {
        return nf;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setNf(int nf) {
        this.nf = nf;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        return "WifiInfo{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", security=" + security +
                ", channel=" + channel +
                ", rssi=" + rssi +
                ", nf=" + nf +
                '}';
    }
}
