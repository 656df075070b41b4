/*
 * Asks for a baby's subject records one page at a time, with handType fixed to "getsubjectdata".
 */
package com.garretro.babytracker.request;

public class RecordTeachGetRequest {
    String handType = "getsubjectdata";
    private String babyid;
    private int pageindex;//分页索引

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    /**
     * pageindex stays 0 when this setter is never called.
     */
    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }
}
