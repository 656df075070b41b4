/*
 * Keeps one temporary feed entry: a time, a feed id, a start and end time, a JSON string and a
 * URL. It both extends DataSupport, so it can be saved as a LitePal row, and implements
 * Serializable, so it can be passed in serialized form. It can be built empty and filled through
 * setters, or filled in one call through the six-argument constructor.
 */
package com.garretro.babytracker.entity.feed;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class FeedTempData extends DataSupport implements Serializable {
    /**
     * The fields are package-private, so classes in the same package can read and write them
     * without the accessors.
     */
    long handTime;      //上脏数据的最后时间
    String feedid;
    long startTimeLong;
    long endTimeLong;
    String jsonStr;
    String obserUrl;

    /**
     * Declaring the six-argument constructor removes Java's default one, so this keeps a way to
     * create an empty instance.
     */
    public FeedTempData() {
    }

    public long getEndTimeLong() {
        return endTimeLong;
    }

    public String getFeedid() {
        return feedid;
    }

    public long getHandTime() {
        return handTime;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getObserUrl() {
        return obserUrl;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    public void setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setHandTime(long handTime) {
        this.handTime = handTime;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setObserUrl(String obserUrl) {
        this.obserUrl = obserUrl;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    @Override
    public String toString() {
        // The label printed is MiaDataPath, not the class name, which matters when searching logs
        // for these entries.
        return "MiaDataPath{" +
            "handTime=" + handTime +
            ", feedid='" + feedid + '\'' +
            ", startTimeLong=" + startTimeLong +
            ", endTimeLong=" + endTimeLong +
            ", jsonStr='" + jsonStr + '\'' +
            ", obserUrl='" + obserUrl + '\'' +
            '}';
    }

    /**
     * Arguments go in field order; startTimeLong and endTimeLong are adjacent longs, so swapping
     * them still compiles.
     */
    public FeedTempData(long handTime, String feedid, long startTimeLong, long endTimeLong, String jsonStr, String obserUrl) {
        this.handTime = handTime;
        this.feedid = feedid;
        this.startTimeLong = startTimeLong;
        this.endTimeLong = endTimeLong;
        this.jsonStr = jsonStr;
        this.obserUrl = obserUrl;
    }
}
