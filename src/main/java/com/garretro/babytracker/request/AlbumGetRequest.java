/*
 * Asks for one page of a baby's album. The hand type is fixed at "get", and the page index stays 0
 * until setPageindex is called.
 */
package com.garretro.babytracker.request;

public class AlbumGetRequest {
    //	"handType":"get",
    String handType = "get";
    String babyid;
    //	“pageindex”：1
    int pageindex;

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }
}
