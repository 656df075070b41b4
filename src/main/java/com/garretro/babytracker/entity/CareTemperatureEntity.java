/*
 * Carries one reading of the day-care room's temperature and humidity next to the region's
 * temperature, weather and air-quality index, as parsed from the server answer. Every field is
 * read-only except babyId.
 */
package com.garretro.babytracker.entity;

import com.cybetor.common.entity.CommonResult;

/**
 * Room climate of the day care room the baby is in (daycareinfo.ashx); babyId is set locally.
 */
public class CareTemperatureEntity extends CommonResult {

    private String babyId;
    private boolean tempDevice;
    private long updateTime;
    private float roomTemp;
    private float roomWet;
    private float regiontemp;
    private String regionweather;
    private int regionAQI;
    private String regionAQIInfo;

    public String getBabyId() {
        return babyId;
    }

    /**
     * This is the only setter, so callers tag the parsed result with the baby it was requested
     * for.
     */
    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public boolean isTempDevice() {
        return tempDevice;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public float getRoomTemp() {
        return roomTemp;
    }

    public float getRoomWet() {
        return roomWet;
    }

    public float getRegiontemp() {
        return regiontemp;
    }

    public String getRegionweather() {
        return regionweather;
    }

    public int getRegionAQI() {
        return regionAQI;
    }

    public String getRegionAQIInfo() {
        return regionAQIInfo;
    }
}
