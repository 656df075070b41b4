/*
 * Extends CommonResult with the list of DeviceEntity records returned for a device-list query.
 */
package com.garretro.blesync.result;

import com.cybetor.common.entity.CommonResult;

import java.util.List;

/**
 * 获取设备列表
 */

public class DeviceListResult extends CommonResult {
    List<DeviceEntity> data;

    /**
     * Hands back the list itself, not a copy, and returns null if data was never set.
     */
    public List<DeviceEntity> getData() {
        return data;
    }

    public void setData(List<DeviceEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DeviceListResult{" +
                "data=" + data +
                '}';
    }


}
