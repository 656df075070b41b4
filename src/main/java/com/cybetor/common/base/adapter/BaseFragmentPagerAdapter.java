/*
 * ViewPager adapter over a list of BaseFragment pages, where position n shows fragmentSets.get(n).
 */
package com.cybetor.common.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cybetor.common.base.ui.BaseFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    protected List<BaseFragment> fragmentSets;

    /**
     * This constructor leaves fragmentSets null, so a subclass must assign it before the pager
     * calls getCount, or a NullPointerException follows.
     */
    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentSets) {
        super(fm);
        this.fragmentSets = fragmentSets;
    }
    
    @Override
    public int getCount() {
        return fragmentSets.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentSets.get(position);
    }
}
