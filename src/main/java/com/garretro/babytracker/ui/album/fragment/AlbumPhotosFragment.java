/*
 * A BaseFragment subclass that inflates the activity_photo_detail layout and otherwise provides
 * almost nothing. initView and initPresenter are empty, adapter load-more is disabled, and the
 * adapter, RecyclerView and SmartRefreshLayout hooks all return null.
 */
package com.garretro.babytracker.ui.album.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.garretro.babytracker.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlbumPhotosFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        // Null is returned for the adapter, list and refresh layout alike, so the base class
        // receives no list components from this fragment.
        return null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }


}
