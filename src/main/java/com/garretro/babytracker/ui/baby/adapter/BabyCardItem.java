/*
 * A mutable holder of one image URL for a baby card.
 */
package com.garretro.babytracker.ui.baby.adapter;

public class BabyCardItem {
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
