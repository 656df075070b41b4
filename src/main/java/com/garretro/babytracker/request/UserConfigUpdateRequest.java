/*
 * Collects user settings for an update, with handType fixed to "update". Each int setting defaults
 * to 0 and location defaults to null, so a field that is never set reads back as 0 or null through
 * its getter.
 */
package com.garretro.babytracker.request;

public class UserConfigUpdateRequest {
    String handType = "update";
    /**
     * Settings are plain ints; nothing here limits their range or checks what a value means, so
     * callers must pass codes the receiving side accepts.
     */
    int language;
    int interval;
    int isSystemRemind;
    String location;
    int unithabit;
    int voiceLanguage;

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
}
