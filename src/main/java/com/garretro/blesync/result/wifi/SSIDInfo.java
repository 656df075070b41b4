/*
 * Plain holder pairing an ssid with its pwd, written and read through setters and getters.
 */
package com.garretro.blesync.result.wifi;

public class SSIDInfo {

    String pwd;

    String ssid;

    public String getPwd() {
        return pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
