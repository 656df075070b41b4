/*
 * Holds one status report of a device, from its id, power, Wi-Fi name and voltage to its versions,
 * flags and MAC address. Because it extends LitePal's DataSupport, each instance can be saved as a
 * table row, and Serializable lets it be passed whole. Values come in through the twelve-argument
 * constructor or the setters and go out through the getters unchanged, with no checks or
 * conversion.
 */
package com.garretro.blesync.request;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * LitePal maps each field to a column by its name, so renaming a field, capitalised ones included,
 * changes the stored column.
 */
public class Mia2DeviceInfoRequest extends DataSupport implements Serializable {
        String DeviceID;
        float NowPower;
        String WifiSSID;
        /**
         * Voltage is kept as text, unlike the numeric power and temperature fields.
         */
        String Voltage;
        String DeviceTime;
        int DeviceTemp;
        String DeviceMessage;
        boolean Charge;
        String hardVer;
        int feedVer;
        boolean Expired;
        String macaddress ;

        /**
         * A no-argument constructor lets the class be built by reflection, as LitePal does when it
         * reads rows back.
         */
        public Mia2DeviceInfoRequest(){

        }
    /**
     * Arguments bind by position: temp goes to DeviceTemp, feed to feedVer, Exp to Expired and mac
     * to macaddress. Several neighbouring parameters are Strings, so swapping two of them still
     * compiles but stores values in the wrong fields.
     */
    public Mia2DeviceInfoRequest(String devID, float pow, String ssid, String vol, String TM, int temp, String msg, boolean cha,
                          String hard,int feed,boolean Exp,String mac){
        this.DeviceID=devID;
        this.NowPower=pow;
        this.WifiSSID=ssid;
        this.Voltage=vol;
        this.DeviceTime=TM;
        this.DeviceTemp=temp;
        this.DeviceMessage=msg;
        this.Charge=cha;
        this.hardVer=hard;
        this.feedVer=feed;
        this.Expired=Exp;
        this.macaddress=mac;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public String getDeviceMessage() {
        return DeviceMessage;
    }

    public int getDeviceTemp() {
        return DeviceTemp;
    }

    public String getDeviceTime() {
        return DeviceTime;
    }

    public int getFeedVer() {
        return feedVer;
    }

    public String getHardVer() {
        return hardVer;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public float getNowPower() {
        return NowPower;
    }

    public String getVoltage() {
        return Voltage;
    }

    public String getWifiSSID() {
        return WifiSSID;
    }

    public boolean isCharge() {
        return Charge;
    }

    public boolean isExpired() {
        return Expired;
    }

    public void setCharge(boolean charge) {
        Charge = charge;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setDeviceMessage(String deviceMessage) {
        DeviceMessage = deviceMessage;
    }

    public void setDeviceTemp(int deviceTemp) {
        DeviceTemp = deviceTemp;
    }

    public void setDeviceTime(String deviceTime) {
        DeviceTime = deviceTime;
    }

    public void setExpired(boolean expired) {
        Expired = expired;
    }

    public void setFeedVer(int feedVer) {
        this.feedVer = feedVer;
    }

    public void setHardVer(String hardVer) {
        this.hardVer = hardVer;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public void setNowPower(float NowPower) {
        this.NowPower = NowPower;
    }

    public void setVoltage(String voltage) {
        Voltage = voltage;
    }

    public void setWifiSSID(String WifiSSID) {
        this.WifiSSID = WifiSSID;
    }

    /**
     * The label printed is Mia2DeviceInfoReq, not the class name, so log searches must use that
     * text.
     */
    @Override
    public String toString() {
        return "Mia2DeviceInfoReq{" +
                "DeviceID='" + DeviceID + '\'' +
                ", NowPower=" + NowPower +
                ", WifiSSID='" + WifiSSID + '\'' +
                ", Voltage='" + Voltage + '\'' +
                ", DeviceTime='" + DeviceTime + '\'' +
                ", DeviceTemp=" + DeviceTemp +
                ", DeviceMessage='" + DeviceMessage + '\'' +
                ", Charge=" + Charge +
                ", hardVer='" + hardVer + '\'' +
                ", feedVer=" + feedVer +
                ", Expired=" + Expired +
                ", macaddress='" + macaddress + '\'' +
                '}';
    }
}
