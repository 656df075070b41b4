/*
 * Carries one subject record id for deletion, with handType fixed to "deleteSubjectdata".
 */
package com.garretro.babytracker.request;

public class RecordTeachDeleteRequest {
    String handType = "deleteSubjectdata";
    private String subjectdataid;

    public RecordTeachDeleteRequest(String subjectdataid) {
        this.subjectdataid = subjectdataid;
    }
}
