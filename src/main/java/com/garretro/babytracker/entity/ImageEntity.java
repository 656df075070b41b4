/*
 * Wraps one image URL as a list item. getItemType is always 0, so all images share one layout.
 */
package com.garretro.babytracker.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImageEntity implements MultiItemEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
