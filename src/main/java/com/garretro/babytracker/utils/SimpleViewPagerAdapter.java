/*
 * Pager adapter that serves a fixed list of fragments and optional tab titles by position.
 */
package com.garretro.babytracker.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cybetor.common.base.ui.BaseFragment;

import java.util.List;

/**
 * Description:
 * <p>
 *  创建一个简单的viewpager适配器
 */

public class SimpleViewPagerAdapter<T extends BaseFragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private List<T> mFragments;
    private String[] titles;

    public SimpleViewPagerAdapter(FragmentManager fm, List<T> fragments, String[] titles) {
        // With this behavior only the fragment at the current position reaches the resumed state;
        // the others are held at most at started.
        super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = fragments;
        this.titles = titles;
        // Checked right after super, so a null fragment list fails at construction instead of at
        // the first getCount. titles may be null.
        if (mFragments == null) {
            throw new IllegalArgumentException("mFragments must be not null");
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titles!=null){
            // titles needs at least getCount entries, otherwise this index throws for the later
            // pages.
            return titles[position];
        }
        return "";
    }

}
