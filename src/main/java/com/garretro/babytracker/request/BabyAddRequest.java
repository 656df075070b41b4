/*
 * Describes a new baby to add, with birthday, nickname and allergy text. The hand type is fixed at
 * "add" and has a getter but no setter. The birthday is a plain string, so the year-month-day form
 * shown in its comment is not checked here.
 */
package com.garretro.babytracker.request;

public class BabyAddRequest {
    //	"handType":"add",
    String handType = "add";
    //	"bday":"2017-06-03",
    String bday;
    //	"nickname":"xxx"
    String nickname;
    //	"allergyInfo":"xxxxxx"
    String allergyInfo;

    public String getAllergyInfo() {
        return allergyInfo;
    }

    public String getBday() {
        return bday;
    }

    public String getHandType() {
        return handType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAllergyInfo(String allergyInfo) {
        this.allergyInfo = allergyInfo;
    }

    public void setBday(String bday) {
        this.bday = bday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
