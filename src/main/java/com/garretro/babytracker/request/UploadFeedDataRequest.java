/*
 * Pairs a device id with a list of FeedEntity records for upload. Data can only be given through
 * the constructor, since it has no getter or setter, while DeviceID can also be read and replaced.
 */
package com.garretro.babytracker.request;

import com.garretro.babytracker.entity.feed.FeedEntity;

import java.io.Serializable;
import java.util.List;

/**
 * DeviceID：设备ID
 * Data：奶/辅食数据
 */
public class UploadFeedDataRequest implements Serializable {
    String DeviceID;
    private List<FeedEntity> Data;

    public UploadFeedDataRequest(String deviceID, List<FeedEntity> data) {
        DeviceID = deviceID;
        // The list is kept by reference, so later changes to the caller's list show up in this
        // request and in toString.
        Data = data;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    @Override
    public String toString() {
        return "UploadFeedDataRequest{" +
                "DeviceID='" + DeviceID + '\'' +
                ", Data=" + Data +
                '}';
    }
}
