/*
 * Shows the caregiver list through PeoplePresenter and the same contract as the people screen, but
 * with PortfolioAdapter in the shared refresh-list layout. Only the chat button navigates; there
 * is no invite, profile, EventBus subscription or unread report. Each loaded list simply replaces
 * mDataList. A pull refresh animates the wave and asks the server for data, and the initial load
 * also requests the list directly.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.chat.ChatActivity;
import com.garretro.babytracker.ui.main.adapter.PortfolioAdapter;
import com.garretro.babytracker.ui.main.contract.PeopleContract;
import com.garretro.babytracker.ui.main.presenter.PeoplePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

public class PortfolioFragment extends BaseFragment<PeoplePresenter, CaregiverEntity> implements PeopleContract {

    @BindView(R.id.m_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.m_smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.m_wave_view)
    WaveView mWaveView;
    @BindView(R.id.m_refresh_tip)
    SupportTextView mRefreshTip;

    private PortfolioAdapter mPortfolioAdapter;
    /**
     * Lets one pull start the wave only once; it resets when the header offset returns to 0.
     */
    private boolean isPlayed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected PortfolioAdapter getRecyclerViewAdapter() {
        // Built once and bound to mDataList, so the adapter shows whatever the base class loads
        // into that list.
        if (mPortfolioAdapter == null) {
            mPortfolioAdapter = new PortfolioAdapter(mContext, mDataList);
        }
        return mPortfolioAdapter;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView() {
        // The shared layout carries a refresh tip that this screen hides.
        mRefreshTip.setVisibility(View.GONE);
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The first positive offset starts the wave and offset 0 stops it. Example:
                // offsets 8, 30, 0 give one start and one stop.
                if (offset > 0 && !isPlayed) {
                    isPlayed = true;
                    mWaveView.start();
                } else if (offset == 0) {
                    isPlayed = false;
                    mWaveView.stop();
                }
            }
        });
        mPresenter.getCaregiverList();
        autoRefresh();
    }

    @Override
    protected void initListRequest(int page) {
        super.initListRequest(page);
        // The page argument goes only to the base class; the presenter call takes none.
        mPresenter.getBabyListFromServer();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the message button reacts, opening a chat with the caregiver at the tapped position
        // in the adapter's data.
        if (view.getId() == R.id.m_people_message) {
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("babyId", CommonHawkUtils.getBabyId());
            intent.putExtra("caregiverName", mPortfolioAdapter.getData().get(position).getCaregiverName());
            startActivity(intent);
            ((BaseActivity) getActivity()).startAnim();
        }
    }

    @Override
    public void onCaregiverList(List<CaregiverEntity> list) {
        // The list replaces the data with no unread check.
        resetStateWhenLoadDataSuccess(list);
    }

    @Override
    public void showWaiting() {
    }

    @Override
    public void dismissWaiting() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showErrorTip(int code, String msg) {
        // Errors only leave refresh mode; the old list stays and no tip is shown.
        isRefreshMode = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWaveView != null) {
            // Stops a wave left running if the screen is left mid-pull.
            mWaveView.stop();
        }
    }
}
