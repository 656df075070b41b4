/*
 * Shows the current baby's caregivers in a pull-to-refresh list and lets the user open a profile,
 * invite a caregiver or start a chat. PeoplePresenter does the loading, and every list it returns
 * comes back through onCaregiverList. That method fills the base class's mDataList and reports to
 * the registered listener whether any caregiver has unread messages. A refresh goes to the server
 * through initListRequest, while a removal or a chat-read event calls getCaregiverList directly.
 * Profile and invite screens start through the host with REQUEST_CODE_CAREGIVER, and their result
 * code picks which reload runs.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.event.ChatReadItEvent;
import com.garretro.babytracker.ui.baby.activity.CaregiverInviteActivity;
import com.garretro.babytracker.ui.baby.activity.CaregiverProfileActivity;
import com.garretro.babytracker.ui.chat.ChatActivity;
import com.garretro.babytracker.ui.main.adapter.PeopleAdapter;
import com.garretro.babytracker.ui.main.contract.PeopleContract;
import com.garretro.babytracker.ui.main.listener.OnRedDotUpdateListener;
import com.garretro.babytracker.ui.main.presenter.PeoplePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeopleFragment extends BaseFragment<PeoplePresenter, CaregiverEntity> implements PeopleContract {
    /**
     * Request code shared by the profile and invite screens; onActivityResult drops any result
     * carrying another code.
     */
    private static final int REQUEST_CODE_CAREGIVER = 1013;

    @BindView(R.id.m_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.m_smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.m_wave_view)
    WaveView mWaveView;
    @BindView(R.id.m_invite_caregiver)
    SupportTextView mInviteCaregiver;

    private PeopleAdapter mPeopleAdapter;
    /**
     * Receives the unread flag after each list load; while it is null the flag is computed but not
     * reported.
     */
    private OnRedDotUpdateListener onRedDotUpdateListener;
    /**
     * Keeps the wave from being restarted on every header move during one pull; it resets when the
     * header is back at offset 0.
     */
    private boolean isPlayed = false;

    public void setOnRedDotUpdateListener(OnRedDotUpdateListener onRedDotUpdateListener) {
        this.onRedDotUpdateListener = onRedDotUpdateListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_people;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Built once and bound to mDataList, so the adapter and the base class share one list; later
     * calls return the same instance.
     */
    @Override
    protected PeopleAdapter getRecyclerViewAdapter() {
        if (mPeopleAdapter == null) {
            mPeopleAdapter = new PeopleAdapter(mContext, mDataList);
        }
        return mPeopleAdapter;
    }

    /**
     * Load-more paging is off, so the list only changes through refresh and direct reloads.
     */
    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
        // This registration pairs with the unregister in onDestroyView; onChatReadItEvent only
        // fires between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The first positive offset after rest starts the wave, and offset 0 stops it and
                // clears the flag. Example: offsets 12, 40, 60, 0 start the wave once at 12 and
                // stop it at 0.
                if (offset > 0 && !isPlayed) {
                    isPlayed = true;
                    mWaveView.start();
                } else if (offset == 0) {
                    isPlayed = false;
                    mWaveView.stop();
                }
            }
        });
        mInviteCaregiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaregiverInviteActivity.class);
                // Baby id and name come from the stored current-baby values, not from the list
                // rows.
                intent.putExtra("babyId", CommonHawkUtils.getBabyId());
                intent.putExtra("babyName", CommonHawkUtils.getBabyName());
                startForResult(intent);
            }
        });
        // The list is requested straight away, and autoRefresh also starts a refresh with its
        // header animation.
        mPresenter.getCaregiverList();
        autoRefresh();
    }

    @Override
    protected void initListRequest(int page) {
        // The base class handles the page first; the page argument is not passed on to the
        // presenter.
        super.initListRequest(page);
        mPresenter.getBabyListFromServer();
    }

    // Launched through the host so that MainActivity.onActivityResult hands the result back here
    private void startForResult(Intent intent) {
        getActivity().startActivityForResult(intent, REQUEST_CODE_CAREGIVER);
        ((BaseActivity) getActivity()).startAnim();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter's data at the clicked position, and the profile screen
        // gets the caregiver's name and role rather than an id.
        CaregiverEntity caregiverEntity = mPeopleAdapter.getData().get(position);
        Intent intent = new Intent(mContext, CaregiverProfileActivity.class);
        intent.putExtra("babyId", CommonHawkUtils.getBabyId());
        intent.putExtra("caregiverName", caregiverEntity.getCaregiverName());
        intent.putExtra("caregiverRole", caregiverEntity.getCaregiverRole());
        startForResult(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the message button opens the chat. The chat starts with plain startActivity, so no
        // result comes back here; unread state is refreshed through ChatReadItEvent instead.
        if (view.getId() == R.id.m_people_message) {
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("babyId", CommonHawkUtils.getBabyId());
            intent.putExtra("caregiverName", mPeopleAdapter.getData().get(position).getCaregiverName());
            startActivity(intent);
            ((BaseActivity) getActivity()).startAnim();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAREGIVER) {
            return;
        }
        if (resultCode == 1015) {
            // invitation sent: the server holds the new entry
            autoRefresh();
        } else if (resultCode == 1014) {
            // caregiver removed: the local table is already updated
            mPresenter.getCaregiverList();
        }
    }

    /**
     * Delivered on the main thread, so the reload and the list update run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReadItEvent(ChatReadItEvent event) {
        mPresenter.getCaregiverList();
    }

    @Override
    public void onCaregiverList(List<CaregiverEntity> list) {
        // The base class takes the new list into mDataList first, so the scan below reads the
        // fresh data. The scan stops at the first unread caregiver, and an empty list gives false.
        resetStateWhenLoadDataSuccess(list);
        boolean hasUnread = false;
        for (CaregiverEntity caregiverEntity : mDataList) {
            if (caregiverEntity.isUnread()) {
                hasUnread = true;
                break;
            }
        }
        if (onRedDotUpdateListener != null) {
            onRedDotUpdateListener.onShowRedDotView(hasUnread);
        }
    }

    @Override
    public void showWaiting() {
    }

    @Override
    public void dismissWaiting() {
        // Ends the header animation whenever a request finishes, whether it succeeded or failed.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showErrorTip(int code, String msg) {
        // On error only refresh mode is cleared; the old list stays and no message is shown.
        isRefreshMode = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWaveView != null) {
            // Stops a wave left running when the screen is left in the middle of a pull.
            mWaveView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
