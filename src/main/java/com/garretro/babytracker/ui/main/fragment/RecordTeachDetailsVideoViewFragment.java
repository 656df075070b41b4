/*
 * Shows a still preview of a video whose address arrives in the arguments under "url", with a play
 * button that opens FullScreenActivity for the same address. The photo view serves only as an
 * image surface: zoom is turned off, and Glide draws the frame at time zero, center-cropped.
 * initView relies on url having been set by initPresenter.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.player.FullScreenActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import io.getstream.photoview.PhotoView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecordTeachDetailsVideoViewFragment extends BaseFragment {
    @BindView(R.id.m_photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.m_play)
    ImageView mPlay;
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
        mPhotoView.setZoomable(false);
        // frame(0L) asks Glide for the frame at time zero, so the first frame of the video becomes
        // the thumbnail. The options are set as defaults on the request manager for this context
        // before the load starts.
        Glide.with(mContext).setDefaultRequestOptions(new RequestOptions()
                .frame(0L).centerCrop())
                .load(url)
                .into(mPhotoView);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FullScreenActivity.class);
                // The full-screen screen receives the address under the same "url" key. If url was
                // never set, the extra is null.
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_detail;
    }
}
