/*
 * Shows one image in a zoomable photo view; its address is read from the arguments under the key
 * "url". initView loads the address that initPresenter stored, so it expects initPresenter to have
 * run first. The list and refresh hooks return null or false because this screen has neither.
 */
package com.garretro.babytracker.ui.main.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.GlideUtils;
import com.garretro.babytracker.R;
import io.getstream.photoview.PhotoView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecordTeachDetailsPhotoViewFragment extends BaseFragment {
    @BindView(R.id.m_photo_view)
    PhotoView mPhotoView;
    /**
     * Stays null when there are no arguments or no "url" entry, and is then passed to GlideUtils
     * as null.
     */
    private String url;

    /*
     * 返回 SmartRefreshLayout，如果不想使用，可返回 null
     * */
    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    /*
     * 返回 RecyclerView，如果不想使用，可返回 null
     * */
    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    /*
     * 返回 BaseRecyclerViewAdapter，如果不想使用，可返回 null
     * */
    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    /*
     * 是否需要上拉加载更多
     * */
    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected void initPresenter() {
        if (getArguments() != null) {
            //页面数据的传递
            url = getArguments().getString("url");
        }
    }

    @Override
    protected void initView() {
        // The user can zoom from 0.75 to 3 times the fitted scale, so the image can also shrink
        // below its fitted size.
        mPhotoView.setMinimumScale(0.75f);
        mPhotoView.setMaximumScale(3.0f);
        GlideUtils.loadImage(mContext,url,mPhotoView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_detail_photo_view;
    }


}
