/*
 * Holds only a hand type, set in the constructor, for fetching the baby list.
 */
package com.garretro.babytracker.request;

public class GetBabyListRequest {

    String handType;

    public GetBabyListRequest(String handType) {
        this.handType = handType;
    }
}
