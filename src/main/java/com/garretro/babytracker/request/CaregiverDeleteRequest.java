/*
 * Removes a caregiver from a baby, identified by the baby id and the caregiver's name. The hand
 * type is fixed at "delete" and has neither getter nor setter.
 */
package com.garretro.babytracker.request;

public class CaregiverDeleteRequest {
    //	“handType":”delete"
    String handType = "delete";
    String babyId;
    String caregiverName;

    public String getBabyId() {
        return babyId;
    }

    public String getCaregiverName() {
        return caregiverName;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setCaregiverName(String caregiverName) {
        this.caregiverName = caregiverName;
    }
}
