/*
 * Lists teaching records for the selected baby in a paged pull-to-refresh list. A pull or an
 * automatic refresh resets to page 1 and asks ThirdPartPresenter for data, using the baby id from
 * CommonHawkUtils. Results arrive in onRecordTeachingData and failures in showErrorTip, and both
 * end refresh mode. A wave animation plays while the header is pulled down. The fragment registers
 * with EventBus in initPresenter, unregisters in onDestroyView, and reloads whenever a baby-switch
 * event arrives.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.RecordTeachingEntity;
import com.garretro.babytracker.event.OnBabySwitchEvent;
import com.garretro.babytracker.ui.main.adapter.ThirdPartAdapter;
import com.garretro.babytracker.ui.main.contract.ThirdPartyContract;
import com.garretro.babytracker.ui.main.presenter.ThirdPartPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdPartAlbumFragment extends BaseFragment<ThirdPartPresenter, RecordTeachingEntity> implements ThirdPartyContract {

    /**
     * Records whether the wave was already started during the current pull, so start runs once per
     * pull rather than on every header move.
     */
    private boolean isPlayed = false;

    private ThirdPartAdapter thirdPartAdapter;

    private DeniedPermissionDialog deniedPermissionDialog;


    @BindView(R.id.m_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.m_smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.m_wave_view)
    WaveView mWaveView;
    @BindView(R.id.m_refresh_tip)
    SupportTextView mRefreshTip;

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected ThirdPartAdapter getRecyclerViewAdapter() {

        // Created on first call and then reused, so every caller gets the same adapter over the
        // shared mDataList.
        if(thirdPartAdapter==null){
            thirdPartAdapter = new ThirdPartAdapter(mContext,mDataList);
        }
        return thirdPartAdapter;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {

        mRefreshTip.setVisibility(View.GONE);

        // Start the wave animation while the header is pulled, stop it once it is back at rest
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {

            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // offset is the header's distance from rest. Offsets 5, 40 and 80 start the wave
                // only once; offset 0 stops it and resets the flag for the next pull.
                if (offset > 0 && !isPlayed) {
                    isPlayed = true;
                    mWaveView.start();
                } else if (offset == 0) {
                    isPlayed = false;
                    mWaveView.stop();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        autoRefresh();
    }

    /**
     * Starts over from page 1. isRefreshMode marks this request as a refresh until data or an
     * error arrives.
     */
    private void refreshData(){
        mCurrentPage = 1;
        isRefreshMode = true;
        initListRequest(mCurrentPage);
    }

    @Override
    protected void initListRequest(int defPage) {
        // The base class sees the page first, then the presenter is asked for that page for the
        // baby id stored in CommonHawkUtils.
        super.initListRequest(defPage);
        mPresenter.getTeachRecordData(CommonHawkUtils.getBabyId(),defPage);
    }

    @Override
    public void showWaiting() {
    }

    @Override
    public void dismissWaiting() {
        // The header is closed only while it is in the Refreshing state, so dismissing during a
        // load-more or while idle leaves it alone.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showErrorTip(int code, String msg) {
        // Clears refresh mode on failure, just as a successful load does in onRecordTeachingData.
        isRefreshMode = false;
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initPresenter. Without it the bus would keep a reference
        // to this fragment and keep calling OnBabySwitch after its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBabySwitch(OnBabySwitchEvent event){
        autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against the view field being unset when the fragment pauses.
        if (mWaveView != null) {
            mWaveView.stop();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }

    @Override
    public void onRecordTeachingData(List<RecordTeachingEntity> recordTeachingEntities) {
        // Hands the loaded page to the base class first and then ends refresh mode.
        resetStateWhenLoadDataSuccess(recordTeachingEntities);
        if(isRefreshMode){
            isRefreshMode = false;
        }
    }
}
