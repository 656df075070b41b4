/*
 * Supplies one entry for a wheel picker, pairing an optional icon id with its display text through
 * the IWheelEntity interface.
 */
package com.garretro.babytracker.entity;

import com.zyyoona7.wheel.IWheelEntity;

/**
 * "WheelView" 中item数据格式
 */

public class WheelViewItemEntity implements IWheelEntity {

    /**
     * Starts at -1 and stays there until setIconId is called.
     */
    private int iconId = -1; //item中icon
    private String content;  //item中显示内容

    public String getContent() {
        return content;
    }

    public int getIconId() {
        return iconId;
    }

    @Override
    public String getWheelText() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public String toString() {
        return "WheelViewItemEntity{" +
            "iconId=" + iconId +
            ", content='" + content + '\'' +
            '}';
    }
}
