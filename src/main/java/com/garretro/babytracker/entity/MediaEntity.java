package com.garretro.babytracker.entity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A photo or video file of a day-care teaching record; recordTeachId ties it to its record locally.
 */
public class MediaEntity extends DataSupport implements Serializable {

    /**
     * Set before saving so the file can be found by its record in the local database; it has no
     * getter.
     */
    private String recordTeachId;
    private String filepath;

    public void setRecordTeachId(String recordTeachId) {
        this.recordTeachId = recordTeachId;
    }

    public String getFilepath() {
        return filepath;
    }
}
