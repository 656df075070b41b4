/*
 * Asks for one page of a baby's activity records, filtered by note type. All three fields start at
 * 0 or null and are set through setters, so the sample in its comment, type 0 and page 1, still
 * needs setPageindex(1) for the page.
 */
package com.garretro.babytracker.request;

public class GetUserActivityDataListRequest {
//    {
//        noteType:0,
//                babyid:"0001",
//                "pageindex":1,
//    }
    int noteType;
    String babyid;
    int pageindex;

    public String getBabyid() {
        return babyid;
    }

    public int getNoteType() {
        return noteType;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setBabyid(String babyid) {
        this.babyid = babyid;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }
}
