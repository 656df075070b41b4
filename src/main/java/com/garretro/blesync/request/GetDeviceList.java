/*
 * Wraps one handType value as the request for the list of bound devices.
 */
package com.garretro.blesync.request;

/**
 * 获取用户绑定的mia2设备列表
 */

public class GetDeviceList {
    public GetDeviceList(String handType){
        this.handType=handType;
    }
    String handType;
}
