/*
 * Callback that receives the new page position of the album pager.
 */
package com.garretro.babytracker.ui.main.listener;

public interface OnAlbumViewPagerChangeListener {

    void onAlbumViewPagerChange(int position);
}
