/*
 * Callback contract that reports the position of a clicked ViewPager child.
 */
package com.garretro.babytracker.ui.baby;

/**
 * ViewPager子元素点击回调
 */
public interface OnViewPagerChildClickListener {
    void onClickPosition(int position);
}
