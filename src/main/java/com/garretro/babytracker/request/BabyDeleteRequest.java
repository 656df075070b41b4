/*
 * Names the baby to remove. The constructor takes only the id, because the hand type is fixed at
 * "deletebaby".
 */
package com.garretro.babytracker.request;

/**
 * @description 删除baby
 */
public class BabyDeleteRequest {
//    - "handType":"deletebaby",
//    - "babyid":"cbdewf",

    String handType = "deletebaby";
    String babyid;

    public BabyDeleteRequest(String babyid) {
        this.babyid = babyid;
    }
}
