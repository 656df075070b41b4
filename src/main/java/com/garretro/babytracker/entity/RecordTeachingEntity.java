/*
 * Describes one teaching record as read back for display: its id, the children allowed, content,
 * time, subject, room, teacher, and the attached media files with image and video counts. Only
 * recordTeachingId has a setter; the other fields have getters only, so this class offers no
 * direct way to change them.
 */
package com.garretro.babytracker.entity;

import com.cybetor.common.entity.CommonResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordTeachingEntity extends CommonResult implements MultiItemEntity {

    private String recordTeachingId;
    private String allowbabys;  //托班小朋友
    private String content;     //课程内容

    private long datatime;
    private String subjectdataid; //科目ID
    private String roomid;
    private String teacher;

    private String subjectname; //科目名称

    /**
     * Starts as an empty list rather than null, so getFiles on a new instance can be iterated
     * without a null check.
     */
    private List<MediaEntity> files = new ArrayList<>();
    /**
     * imgCount and videoCount are stored values, not counted from files, so they can differ from
     * what the list holds.
     */
    private int imgCount;
    private int videoCount;

    public String getAllowbabys() {
        return allowbabys;
    }

    public String getContent() {
        return content;
    }

    public long getDatatime() {
        return datatime;
    }

    public List<MediaEntity> getFiles() {
        return files;
    }

    public int getImgCount() {
        return imgCount;
    }

    public String getRecordTeachingId() {
        return recordTeachingId;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSubjectdataid() {
        return subjectdataid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setRecordTeachingId(String recordTeachingId) {
        this.recordTeachingId = recordTeachingId;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
