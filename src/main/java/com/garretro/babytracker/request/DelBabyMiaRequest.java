/*
 * Carries a delete call for a baby's miasn entry. The hand type, baby id and miasn value are all
 * passed to the constructor, and the hand type has no default.
 */
package com.garretro.babytracker.request;

public class DelBabyMiaRequest {
    //        "handType": "delete",
    String handType;
    //        "babyid": "0908773367920",   //宝宝id
    String babyid;
    //        "miasn": "872352567"
    String miasn;

    public DelBabyMiaRequest(String handType, String babyid, String miasn) {
        this.handType = handType;
        this.babyid = babyid;
        this.miasn = miasn;
    }
}
