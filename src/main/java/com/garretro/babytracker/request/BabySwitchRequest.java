/*
 * Requests a switch to another baby. The hand type is fixed at "switch", and only the target baby
 * id can be read or set.
 */
package com.garretro.babytracker.request;

public class BabySwitchRequest {
//    'handtype': switch,
//    'switchbabyid': "一串数字",
    String handType = "switch";
    String switchBabyid;

    public String getSwitchBabyid() {
        return switchBabyid;
    }

    public void setSwitchBabyid(String switchBabyid) {
        this.switchBabyid = switchBabyid;
    }
}
