/*
 * Holds the values for adding a subject record. Each field starts null and is filled through its
 * setter, since there are no getters, while handType is the same fixed operation code for every
 * instance.
 */
package com.garretro.babytracker.request;

import com.garretro.babytracker.entity.MediaEntity;

import java.util.List;

public class RecordTeachAddRequest {
    /**
     * Initialised inline to "addsubjectdata", so no constructor or setter is needed to set the
     * operation code.
     */
    String handType = "addsubjectdata";
    private String teacher;
    private String subjectid;
    private String roomId;
    private String subjectname;
    private String content;
    private String allowbabys;
    /**
     * Attached media as MediaEntity items; it stays null, not an empty list, when setFiles is
     * never called.
     */
    private List<MediaEntity> files;

    public void setAllowbabys(String allowbabys) {
        this.allowbabys = allowbabys;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFiles(List<MediaEntity> files) {
        this.files = files;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
