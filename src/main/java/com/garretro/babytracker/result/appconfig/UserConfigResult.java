/*
 * Holds per-user settings: a reminder interval, a system-remind value stored as an int, a location
 * string, and integer codes for language, unit habit and voice language. Two helpers turn the
 * language and unit codes into booleans for callers.
 */
package com.garretro.babytracker.result.appconfig;

import com.cybetor.common.entity.CommonResult;

public class UserConfigResult extends CommonResult {

    private int interval;
    private int isSystemRemind;
    private String location;
    /**
     * language, unithabit and voiceLanguage default to 1. A fresh instance therefore reports
     * isZH() and isMetric() as false until a setter stores 2.
     */
    private int language = 1;
    private int unithabit = 1;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or set it
     * directly.
     */
    int voiceLanguage = 1;

    public int getInterval() {
        return interval;
    }

    public int getIsSystemRemind() {
        return isSystemRemind;
    }

    public int getLanguage() {
        return language;
    }

    public String getLocation() {
        return location;
    }

    public int getUnithabit() {
        return unithabit;
    }

    public int getVoiceLanguage() {
        return voiceLanguage;
    }

    // unithabit 2 stands for metric units
    public boolean isMetric() {
        // Any value other than 2, including the default 1 or an unset 0, gives false.
        return unithabit == 2;
    }

    // language 2 stands for Chinese
    public boolean isZH() {
        // Compares against exactly 2; for example, setLanguage(3) leaves isZH() false.
        return language == 2;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIsSystemRemind(int isSystemRemind) {
        this.isSystemRemind = isSystemRemind;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUnithabit(int unithabit) {
        this.unithabit = unithabit;
    }

    public void setVoiceLanguage(int voiceLanguage) {
        this.voiceLanguage = voiceLanguage;
    }

    @Override
    public String toString() {
        return "UserConfigResult{" +
                "interval=" + interval +
                ", isSystemRemind=" + isSystemRemind +
                ", location='" + location + '\'' +
                ", language=" + language +
                ", unithabit=" + unithabit +
                ", voiceLanguage=" + voiceLanguage +
                '}';
    }
}
