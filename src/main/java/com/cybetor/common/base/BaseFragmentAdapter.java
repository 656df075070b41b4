/*
 * Supplies a list of fragments, with optional titles, to a ViewPager. setFragments swaps the list
 * at runtime: it removes the old fragments in one transaction, runs that transaction at once, then
 * sets the new list and calls notifyDataSetChanged.
 */
package com.cybetor.common.base;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.cybetor.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter
 */

public class BaseFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The list starts empty rather than null, so when the three-argument constructor calls
     * setFragments, nothing is removed.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private List<String> mTitles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> pageTitles) {
        super(fm);
        this.mTitles = pageTitles;
        setFragments(fm, fragments, pageTitles);
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentList = fragments;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page, so a non-empty title list needs at least getCount entries.
        return !CollectionUtils.isNullOrEmpty(mTitles) ? mTitles.get(position) : "";
    }


    public void setFragments(FragmentManager fm, List<Fragment> fragments, List<String> pageTitles) {
        mTitles = pageTitles;

        try {
            if (this.fragmentList != null) {

                // FragmentPagerAdapter reuses fragments it finds by tag for a position, so the old
                // fragments are removed first; otherwise the pager would keep showing them.
                FragmentTransaction ft = fm.beginTransaction();

                for (Fragment f : this.fragmentList) {
                    ft.remove(f);
                }

                ft.commitAllowingStateLoss();
                // This runs the removal right away, before notifyDataSetChanged lets the pager add
                // the new fragments.
                fm.executePendingTransactions();

            }

            this.fragmentList = fragments;
            notifyDataSetChanged();

        } catch (Exception e) {
            // The exception is logged and swallowed; if it happens before the swap, the old list
            // stays in place.
            Log.e("setFragments: ", e.getMessage());
        }


    }
}
