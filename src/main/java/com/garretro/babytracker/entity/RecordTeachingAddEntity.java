/*
 * Tracks one media file attached to a teaching record: the babies it concerns, its local path and
 * type, the URL it gets, and the progress and state of its upload. The UPLOAD_STATE_ constants
 * name the values for uploadState, and a new object starts at 0, which is UPLOAD_STATE_UNUPLOAD.
 * It extends CommonResult and implements MultiItemEntity so items can go into a multi-type list
 * adapter.
 */
package com.garretro.babytracker.entity;

import com.cybetor.common.entity.CommonResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecordTeachingAddEntity extends CommonResult implements MultiItemEntity {

    /**
     * Five states numbered 0 to 4 and shared by all instances through static fields; compare
     * uploadState against these names rather than bare numbers.
     */
    public static int UPLOAD_STATE_UNUPLOAD = 0;
    public static int UPLOAD_STATE_COMPRESSING = 1;
    public static int UPLOAD_STATE_UPLOADING = 2;
    public static int UPLOAD_STATE_SUCCESS = 3;
    public static int UPLOAD_STATE_FAILED = 4;

    private String recordTeachId;
    /**
     * Held as a single String whose format is not checked in this class.
     */
    private String babys;           //宝宝id
    private String mediaPath;       //图片或视频路径
    private String mediaType;
    private String mediaUrl;
    /**
     * Any int is accepted here, so the scale of the progress value is up to the code that sets it.
     */
    private int uploadProgress;     //上传进度
    private int uploadState;        //上传状态

    public String getBabys() {
        return babys;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getRecordTeachId() {
        return recordTeachId;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setBabys(String babys) {
        this.babys = babys;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setRecordTeachId(String recordTeachId) {
        this.recordTeachId = recordTeachId;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String toString() {
        // Includes all seven fields, and a null string prints inside quotes, so an unset mediaUrl
        // shows as mediaUrl='null'.
        return "RecordTeachingAddEntity{" +
            "recordTeachId='" + recordTeachId + '\'' +
            ", babys='" + babys + '\'' +
            ", mediaPath='" + mediaPath + '\'' +
            ", mediaUrl='" + mediaUrl + '\'' +
            ", mediaType='" + mediaType + '\'' +
            ", uploadProgress=" + uploadProgress +
            ", uploadState=" + uploadState +
            '}';
    }
}
