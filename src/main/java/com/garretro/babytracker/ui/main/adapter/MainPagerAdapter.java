/*
 * Feeds a ViewPager2 from a fragment list handed in by the caller. The page count is the list's
 * size, and each position returns the fragment stored at that index.
 */
package com.garretro.babytracker.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cybetor.common.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStateAdapter {
    private List<BaseFragment> mFragmentList = new ArrayList<>();

    public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Replaces the whole list by reference and redraws every page, so positions past the new
     * list's size stop existing.
     */
    public void setFragmentList(List<BaseFragment> fragmentList) {
        mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
