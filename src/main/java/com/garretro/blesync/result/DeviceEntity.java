/*
 * Describes one bound device, both as an entry in the device list and as a LitePal row, with its
 * name, MAC address, battery, time, Wi-Fi, versions, serial and online details. Most members read
 * or write a field unchanged. The hardware-update info works differently: the bean field is left
 * out of the table and its JSON text in newHardVersionInfoString is stored instead. The setter
 * writes both, and the getter rebuilds the bean from the text.
 */
package com.garretro.blesync.result;

import android.text.TextUtils;

import com.cybetor.common.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * LitePal maps each field to a column by its name, so renaming a field changes where its value is
 * stored and breaks the link to rows already saved.
 */
public class DeviceEntity extends DataSupport {
    private String deviceName;//设备名
    private String macaddress;//Mac地址

    private String babyid;//宝宝ID
    private double deviceElectricity;//电量
    private boolean charge;//是否充电

    private String time;//时间
    /**
     * The numeric timestamp is kept apart from time, which holds a text form, and nothing here
     * keeps the two in step.
     */
    private long devicetimestamp;//时间戳
    private String deviceTimeZone;//时区
    private String wifi;//WIFI
    private String hardversion;//硬件版本

    private String sn;//SN
    private String ProductNumber;
    private int DataNumber;
    private String deviceAccessToken;
    private String deviceOnlineAddress;
    private int deviceChannelNo;
    private int deviceStatus;
    // 不入库，由 newHardVersionInfoString 的 JSON 还原
    @Column(ignore=true)
    private NewHardVersionInfoBean newHardVersionInfo;
    /**
     * This is the persisted JSON form of newHardVersionInfo. It changes only through
     * setNewHardVersionInfo, so it is the value that survives a save and reload.
     */
    private String newHardVersionInfoString;

    public String getBabyid() {
        return babyid;
    }

    public int getDataNumber() {
        return DataNumber;
    }

    public String getDeviceAccessToken() {
        return deviceAccessToken;
    }

    public int getDeviceChannelNo() {
        return deviceChannelNo;
    }

    public double getDeviceElectricity() {
        return deviceElectricity;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOnlineAddress() {
        return deviceOnlineAddress;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public long getDevicetimestamp() {
        return devicetimestamp;
    }

    public String getHardversion() {
        return hardversion;
    }

    public String getMacaddress() {
        // Returns the address upper-cased, e.g. a stored "ab:cd" reads back as "AB:CD", while the
        // field and toString keep the original case. If no address was set, toUpperCase on null
        // throws NullPointerException.
        return macaddress.toUpperCase();
    }

    public NewHardVersionInfoBean getNewHardVersionInfo() {
        // When the JSON text is non-empty, the bean is rebuilt from it on every call and
        // overwrites the field. Edits made to a bean returned earlier are therefore dropped unless
        // that bean was passed back through the setter.
        if (!TextUtils.isEmpty(newHardVersionInfoString)){
            newHardVersionInfo = (NewHardVersionInfoBean) JsonUtils.fromJson(newHardVersionInfoString,new TypeToken<NewHardVersionInfoBean>(){}.getType());
        }
        // With empty or null text this returns the field as it is, which is null for a row just
        // loaded because that column is ignored.
        return newHardVersionInfo;
    }

    public String getProductNumber() {
        return ProductNumber;
    }

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
    }

    public String getWifi() {
        return wifi;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public void setDataNumber(int DataNumber) {
        this.DataNumber = DataNumber;
    }

    public void setDeviceAccessToken(String deviceAccessToken) {
        this.deviceAccessToken = deviceAccessToken;
    }

    public void setDeviceChannelNo(int deviceChannelNo) {
        this.deviceChannelNo = deviceChannelNo;
    }

    public void setDeviceElectricity(double deviceElectricity) {
        this.deviceElectricity = deviceElectricity;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOnlineAddress(String deviceOnlineAddress) {
        this.deviceOnlineAddress = deviceOnlineAddress;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setDevicetimestamp(long devicetimestamp) {
        this.devicetimestamp = devicetimestamp;
    }

    public void setHardversion(String hardversion) {
        this.hardversion = hardversion;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public void setNewHardVersionInfo(NewHardVersionInfoBean newHardVersionInfo) {
        // Serialises first, so after this call the stored text and the in-memory bean hold the
        // same info.
        newHardVersionInfoString = JsonUtils.toJson(newHardVersionInfo);
        this.newHardVersionInfo = newHardVersionInfo;
    }

    public void setProductNumber(String ProductNumber) {
        this.ProductNumber = ProductNumber;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        // Prints the raw MAC case and the JSON text rather than the getter results or the rebuilt
        // bean.
        return "DeviceEntity{" +
                "deviceName='" + deviceName + '\'' +
                ", macaddress='" + macaddress + '\'' +
                ", babyid=" + babyid +
                ", deviceElectricity=" + deviceElectricity +
                ", charge=" + charge +
                ", time='" + time + '\'' +
                ", devicetimestamp=" + devicetimestamp +
                ", deviceTimeZone='" + deviceTimeZone + '\'' +
                ", wifi='" + wifi + '\'' +
                ", hardversion='" + hardversion + '\'' +
                ", sn='" + sn + '\'' +
                ", ProductNumber='" + ProductNumber + '\'' +
                ", DataNumber=" + DataNumber +
                ", deviceAccessToken='" + deviceAccessToken + '\'' +
                ", deviceOnlineAddress='" + deviceOnlineAddress + '\'' +
                ", deviceChannelNo=" + deviceChannelNo +
                ", deviceStatus=" + deviceStatus +
                ", newHardVersionInfoString='" + newHardVersionInfoString +
                '}';
    }

    /**
     * Update info carried only as JSON inside DeviceEntity. The type is read through Gson's
     * TypeToken, so renaming a field would likely change its JSON key and leave earlier saved text
     * unread.
     */
    public static class NewHardVersionInfoBean{

        private int status;
        private String newversion;
        private String upgradeLog;
        private String downloadAddress;

        public String getDownloadAddress() {
            return downloadAddress;
        }

        public String getNewversion() {
            return newversion;
        }

        public int getStatus() {
            return status;
        }

        public String getUpgradeLog() {
            return upgradeLog;
        }

        public void setDownloadAddress(String downloadAddress) {
            this.downloadAddress = downloadAddress;
        }

        public void setNewversion(String newversion) {
            this.newversion = newversion;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpgradeLog(String upgradeLog) {
            this.upgradeLog = upgradeLog;
        }

        @Override
        public String toString() {
            return "NewHardVersionInfoBean{" +
                    "status=" + status +
                    ", newversion='" + newversion + '\'' +
                    ", upgradeLog='" + upgradeLog + '\'' +
                    ", downloadAddress='" + downloadAddress + '\'' +
                    '}';
        }
    }
}
