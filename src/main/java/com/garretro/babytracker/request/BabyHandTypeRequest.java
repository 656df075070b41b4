/*
 * Pairs a hand type with a baby id for baby-level calls, for example get with all as its comments
 * show. Both are set in the constructor and can be replaced through setters.
 */
package com.garretro.babytracker.request;

/**
 * @description baby相关的协议：如获取的，切换的，
 */
public class BabyHandTypeRequest {
    //	"handtype": get，
    String handtype;
    //	"babyid": all
    String babyid;

    public BabyHandTypeRequest(String handtype, String babyid) {
        this.handtype = handtype;
        this.babyid = babyid;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setHandtype(String handtype) {
        this.handtype = handtype;
    }
}
