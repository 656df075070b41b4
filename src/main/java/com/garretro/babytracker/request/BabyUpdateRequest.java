/*
 * Carries edits to an existing baby: id, birthday, nickname and allergy text, with the hand type
 * fixed at "updatebaby". Every field has a getter, but the hand type alone has no setter. Fields
 * that are never set stay null, and nothing here checks that the id is present.
 */
package com.garretro.babytracker.request;

public class BabyUpdateRequest {
    //	'handType':'updatebaby',
    String handType = "updatebaby";
    //	"babyid":"cbdewf",
    String babyid;
    //	"bday":"2017-06-03",
    String bday;
    //	"nickname":"xxx",
    String nickname;
    //	"allergyInfo":"xxxxxx"
    String allergyInfo;

    public String getAllergyInfo() {
        return allergyInfo;
    }

    public String getBabyid() {
        return babyid;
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

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setBday(String bday) {
        this.bday = bday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
