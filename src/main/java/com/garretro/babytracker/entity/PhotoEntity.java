/*
 * Holds one photo record for a baby: capture and add times, smart and manual tags and summaries, a
 * remote URL, a local path and a confidence score. Because it extends LitePal's DataSupport, an
 * instance can be saved and loaded as a database row, with each field stored as a column except
 * tagList. It also implements MultiItemEntity so photos can feed a multi-type list adapter.
 */
package com.garretro.babytracker.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class PhotoEntity extends DataSupport implements MultiItemEntity {

    private String babyId;          //宝宝id
    /**
     * Both times are plain longs with no unit fixed here, so compare them only with values set the
     * same way.
     */
    private long phototime;         //拍照时间
    private long photoaddtime;      //拍照添加时间
    private String smarttag;        //智能标签
    private String smartsummary;    //智能摘要
    private String photourl;        //照片地址
    private String photodata;       //照片信息
    private String deviceinfo;      //设备信息
    private String manualtag;       //用户标签
    private String manualsummary;   //用户摘要
    /**
     * Defaults to 0.0 when never set, and a saved row carries that value like any other column.
     */
    private double confidence;      //准确度
    private String position;
    private String localPath;       //本地地址

    /**
     * Because of ignore = true this list is not written to the table, so a photo read back from
     * the database has tagList null and it must be set again after loading.
     */
    @Column(ignore = true)
    private List<String> tagList;   //标签集合

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getManualsummary() {
        return manualsummary;
    }

    public void setManualsummary(String manualsummary) {
        this.manualsummary = manualsummary;
    }

    public String getManualtag() {
        return manualtag;
    }

    public void setManualtag(String manualtag) {
        this.manualtag = manualtag;
    }

    public long getPhotoaddtime() {
        return photoaddtime;
    }

    public void setPhotoaddtime(long photoaddtime) {
        this.photoaddtime = photoaddtime;
    }

    public String getPhotodata() {
        return photodata;
    }

    public void setPhotodata(String photodata) {
        this.photodata = photodata;
    }

    public long getPhototime() {
        return phototime;
    }

    public void setPhototime(long phototime) {
        this.phototime = phototime;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSmartsummary() {
        return smartsummary;
    }

    public void setSmartsummary(String smartsummary) {
        this.smartsummary = smartsummary;
    }

    public String getSmarttag() {
        return smarttag;
    }

    public void setSmarttag(String smarttag) {
        this.smarttag = smarttag;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it change this
     * entity.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
