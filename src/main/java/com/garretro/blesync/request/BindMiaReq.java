/*
 * Groups timezone, miasn and babyid into one binding request, and only the constructor sets them.
 */
package com.garretro.blesync.request;

/**
 *  绑定mia
 */

public class BindMiaReq {
    String timezone;
    String miasn;
    String babyid;
    public BindMiaReq(String timezone,String miasn,String babyid){
        this.timezone=timezone;
        this.miasn=miasn;
        this.babyid=babyid;
    }
}
