/*
 * Shows one caregiver's chat thread for a baby and lets the parent send text into it. The baby id
 * and caregiver name read from the intent in initConfig drive everything after: initView clears
 * that caregiver's unread flag in the local database, announces it over EventBus and asks the
 * presenter for the first page. The presenter answers through the ChatContract callbacks
 * onChatGot, onChatSent, onSetGotItFailed and showErrorTip. Messages sit in the adapter's list
 * with index 0 as the newest. Sent messages and EventBus pushes are inserted locally at index 0
 * without a reload.
 */
package com.garretro.babytracker.ui.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.DisplayUtil;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.WaveView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.ChatEntity;
import com.garretro.babytracker.event.ChatReadItEvent;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.result.ChatAddResult;
import com.garretro.babytracker.ui.chat.adapter.ChatAdapter;
import com.garretro.babytracker.ui.chat.contract.ChatContract;
import com.garretro.babytracker.ui.chat.presenter.ChatPresenter;
import com.garretro.babytracker.utils.HawkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class ChatActivity extends BaseActivity<ChatPresenter> implements  KeyboardUtils.OnSoftInputChangedListener, ChatContract {

    @BindView(R.id.m_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.m_swipe_refresh_layout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.m_chat_close)
    ImageView mChatClose;
    @BindView(R.id.m_chat_input)
    SupportEditView mChatInput;
    @BindView(R.id.m_chat_send)
    ImageView mChatSend;
    @BindView(R.id.default_toolbar_left_image)
    CircleImageView defaultToolbarLeftImage;
    @BindView(R.id.m_wave_view)
    WaveView mWaveView;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String babyId;
    private String caregiverName;
    /**
     * Guards the wave animation so it starts once per pull; it is cleared again when the header
     * returns to offset 0.
     */
    boolean isPlayed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        //设置和状态栏同一个颜色，并为亮色
        BarUtils.setStatusBarColor(this, mContext.getResources().getColor(R.color.white));
        //监听软键盘变化
        KeyboardUtils.registerSoftInputChangedListener(ChatActivity.this, this);
        // Registration here is paired with the unregister in onDestroy; without it,
        // onReceiveChatMessage never receives pushed messages.
        EventBus.getDefault().register(this);

        // getStringExtra gives null for a missing extra, and the database queries and presenter
        // calls later pass these values on as read here.
        if (getIntent() != null) {
            babyId = getIntent().getStringExtra("babyId");
            caregiverName = getIntent().getStringExtra("caregiverName");
        }


    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        initClick();

        initRecyclerView();

        //clean chat reddot
        CaregiverEntity caregiverEntity = DataSupport.where("caregiverName = ? and babyId = ?", caregiverName, babyId).findFirst(CaregiverEntity.class);
        if (caregiverEntity != null) {
            caregiverEntity.setUnread(false);
            caregiverEntity.save();
        }
        // Posted whether or not a matching caregiver row was found, so listeners hear that this
        // baby's chat was read either way.
        EventBus.getDefault().post(new ChatReadItEvent(babyId));


        BabyEntity babyEntity = DataSupport.where("babyId = ?", babyId).findFirst(BabyEntity.class);
        if (babyEntity != null) {
            GlideUtils.loadBabyCoverImage(mContext, babyEntity.getImage(), defaultToolbarLeftImage);
        }

        // Caps the input with the project's LengthLimitInputFilter at 256; how length is counted
        // is decided by that filter.
        mChatInput.setFilters(new InputFilter[]{new LengthLimitInputFilter(256)});
        // Loads the page held in the inherited mCurrentPage, then checkInputContent disables send
        // while the box is still empty.
        mPresenter.getChatData(babyId, mCurrentPage, caregiverName);
        checkInputContent();
    }

    private void initRecyclerView() {
        int color = mContext.getResources().getColor(R.color.colorPrimaryLight);
        mWaveView.setColor(color);
        mWaveView.setMaxRadius(DisplayUtil.dip2px(60));
        mWaveView.setMaxRadiusRate(1);

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling the header fetches the next, older page; clearing isRefreshMode makes
                // onChatGot append it rather than replace the list.
                isRefreshMode = false;
                mCurrentPage++;
                mPresenter.getChatData(babyId, mCurrentPage, caregiverName);
            }
        });
        mSwipeRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // A positive offset starts the wave once per drag; offset 0, the header fully
                // retracted, stops it and re-arms the guard.
                if(offset > 0 && !isPlayed){
                    isPlayed = true;
                    mWaveView.start();
                }else if(offset == 0){
                    isPlayed = false;
                    mWaveView.stop();
                }
            }
        });

        if (chatAdapter == null) {
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Reverse layout draws adapter index 0 at the bottom, so the newest message, kept at
            // index 0, sits just above the input and appended older pages extend upward.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(true);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            chatAdapter = new ChatAdapter(mContext, null);
            chatAdapter.bindToRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(chatAdapter);
            // The adapter's own load-more footer stays off; older pages arrive only through the
            // pull header.
            chatAdapter.setEnableLoadMore(false);
            chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapterxx, View view, int position) {
                    if (view.getId() == R.id.m_confirm_container) {
                        refreshGotItState(position);
                    }
                }
            });
        }
    }

    private void initClick() {
        mChatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.finish();
            }
        });
        mChatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkInputContent();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mChatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(ChatActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                addInChatList();
            }
        });
    }

    /**
     * Marks the tapped message as acknowledged in the UI at once and sends the request keyed by
     * the message's addtime; onSetGotItFailed reverts it, finding the row by addtime because later
     * inserts at index 0 shift positions.
     */
    private void refreshGotItState(int position) {

        mPresenter.setGotIt(babyId, chatAdapter.getData().get(position).getAddtime());

        chatAdapter.getData().get(position).setReceipt(1);
        chatAdapter.notifyItemChanged(position);
    }

    private void refreshData() {
        mCurrentPage = 1;
        isRefreshMode = true;
        mPresenter.getChatData(babyId, mCurrentPage, caregiverName);
    }

    private void addInChatList() {
        String content = mChatInput.getText().toString();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setSendState(0);
        // The MD5 hex of babyId, a dash and the current millis becomes a local id; onChatSent
        // matches the server result back to this entry by it.
        chatEntity.setChatId(EncryptUtils.encryptMD5ToString(babyId + "-" + System.currentTimeMillis()));
        chatEntity.setAdduser(babyId);
        chatEntity.setBabyId(babyId);
        chatEntity.setContent(content);
        // Stored in whole seconds, the unit getPositionByAddTime compares against.
        chatEntity.setAddtime(System.currentTimeMillis() / 1000);
        chatEntity.setUsertype("parent");
        // Adduser first holds babyId and is replaced by the nickname only when a stored user
        // entity exists.
        if (CommonHawkUtils.getUserEntity() != null) {
            chatEntity.setUserimg(CommonHawkUtils.getUserEntity().getUserimg());
            chatEntity.setAdduser(CommonHawkUtils.getUserEntity().getNickname());
        }
        chatAdapter.getData().add(0, chatEntity);
        chatAdapter.notifyItemInserted(0);
        mRecyclerView.smoothScrollToPosition(0);
        // Clearing fires onTextChanged, which disables send again; content was captured beforehand
        // so the request still carries the text.
        mChatInput.setText("");

        mPresenter.addChatData(babyId, "", content, caregiverName, chatEntity.getChatId());
    }

    private void checkInputContent() {
        // Whitespace-only input such as "   " trims to empty, so send stays disabled at half
        // opacity.
        if (TextUtils.isEmpty(mChatInput.getText().toString().trim())) {
            mChatSend.setEnabled(false);
            mChatSend.setAlpha(0.5F);
        } else {
            mChatSend.setEnabled(true);
            mChatSend.setAlpha(1.0F);
        }
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }


    @Override
    public void dismissWaiting() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initConfig; removing it leaves the keyboard listener
        // attached to a destroyed activity.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Every finish, including the close button, sets result code 2020 for the caller.
        setResult(2020);
        super.finish();
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly; the pushed entry is
     * shown as newest without asking the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessage(ChatEntity chatEntity) {
        LogUtils.e(chatEntity.toString());
        chatAdapter.getData().add(0, chatEntity);
        chatAdapter.notifyItemInserted(0);
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onChatGot(List<ChatEntity> chatEntities) {
        // Refresh mode replaces the whole list; otherwise the page is appended after the existing,
        // newer items.
        if (isRefreshMode) {
            chatAdapter.setNewData(chatEntities);
        } else {
            chatAdapter.addData(chatEntities);
        }
        // A page with fewer than 15 entries, say 9, is treated as the last and ends load-more; 15
        // or more leaves it open.
        if (chatEntities.size() < 15) {
            chatAdapter.loadMoreEnd(true);
        } else {
            chatAdapter.loadMoreComplete();
        }

        // The first page jumps to the newest message; later pages came from a pull, so the header
        // is closed instead.
        if (mCurrentPage == 1) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.finishRefresh();
            }
        }
        isRefreshMode = false;
    }

    @Override
    public void onChatSent(ChatAddResult result) {
        // Finds the locally inserted entry whose chatId equals the server's, ignoring case,
        // updates only that row and stops at the first match.
        for (int i = 0; i < chatAdapter.getData().size(); i++) {
            String innerChatId = chatAdapter.getData().get(i).getChatId();
            if (!TextUtils.isEmpty(innerChatId) && innerChatId.equalsIgnoreCase(result.getChatId())) {
                chatAdapter.getData().get(i).setSendState(0);
                chatAdapter.notifyItemChanged(i);
                break;
            }

        }
    }

    @Override
    public void onSetGotIt(long addTime) {

    }

    @Override
    public void onSetGotItFailed(long addTime) {
        // If the message is no longer in the list, -1 comes back and nothing is reverted.
        int position = getPositionByAddTime(addTime);
        if (position != -1) {
            chatAdapter.getData().get(position).setReceipt(0);
            chatAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 根据addTime获取位置
     */
    private int getPositionByAddTime(long addTime) {
        // Linear scan for the first index whose addtime matches, or -1. Addtime is in seconds, so
        // two messages sent in the same second share it and the one nearer index 0 wins.
        int position = -1;
        for (int i = 0; i < chatAdapter.getData().size(); i++) {
            if (chatAdapter.getData().get(i).getAddtime() == addTime) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void showErrorTip(int errorCode, @Nullable String msg) {
        // Dropping refresh mode means a failed reload does not make the next successful page
        // replace the list.
        if (isRefreshMode) {
            isRefreshMode = false;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showWaiting() {
    }


    @Override
    public void onSoftInputChanged(int height) {
        // A height of 0 means the keyboard closed and is ignored; the first nonzero height is
        // stored once, and each opening scrolls to the newest message.
        if (height > 0) {
            if (HawkUtils.getKeyBoardHeight() == 0) {
                HawkUtils.setKeyBoardHeight(height);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
