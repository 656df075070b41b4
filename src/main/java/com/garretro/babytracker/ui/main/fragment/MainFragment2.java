/*
 * Drives the app's home screen: a paged list of activity records under a tappable summary header
 * (sleep, potty, bottle, snack) whose selection filters the list. A page-1 load first runs
 * MainSyncUtils.syncLocalData, and its callback asks HomePresenter2 for the list page and the baby
 * summary; results come back through the HomeContract2 callbacks, and onGetActivityData appends
 * each page. EventBus events (baby switch, refresh, unit change, record add/edit/delete, timer
 * actions and ticks) patch the adapter and header in place. Nursing and sleeping timer actions are
 * forwarded to two bound services that share this fragment as their ServiceConnection. EventBus
 * registration in onCreate and receiver registration in onActivityCreated are both undone in
 * onDestroy.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.broadcast.NetworkChangeReceiver;
import com.garretro.babytracker.entity.nursing.NursingTimerActionEntity;
import com.garretro.babytracker.entity.nursing.NursingTimerLongEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerActionEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerLongEntity;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnBabySwitchEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.event.OnUnitChangeEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.listener.ActivityDataSyncListener;
import com.garretro.babytracker.module.service.NursingTimerService;
import com.garretro.babytracker.module.service.SleepingTimerService;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.ActivitySummaryEntity;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.entry.bottle.EntryBottleAuto2Fragment;
import com.garretro.babytracker.ui.entry.bottle.EntryBottleFragment;
import com.garretro.babytracker.ui.entry.diaper.EntryDiaperFragment;
import com.garretro.babytracker.ui.entry.growth.EntryGrowthFragment;
import com.garretro.babytracker.ui.entry.nurse.EntryNurseManualFragment;
import com.garretro.babytracker.ui.entry.nurse.EntryNurseTimerFragment;
import com.garretro.babytracker.ui.entry.pump.EntryPumpFragment;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepFragment;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepTimerFragment;
import com.garretro.babytracker.ui.entry.snacks.EntrySnacksFragment;
import com.garretro.babytracker.ui.main.adapter.HomeAdapter;
import com.garretro.babytracker.ui.main.contract.HomeContract2;
import com.garretro.babytracker.ui.main.presenter.HomePresenter2;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.MainSyncUtils;
import com.garretro.babytracker.view.DraggableFrameLayout;
import com.garretro.babytracker.view.DraggableRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Acts as the presenter's view through HomeContract2. It is the click listener for the four header
 * containers and the single ServiceConnection for both timer services.
 */
public class MainFragment2 extends BaseFragment<HomePresenter2, ActivityItemData> implements
        HomeContract2, View.OnClickListener, ServiceConnection {

    @BindView(R.id.recycler_view)
    DraggableRecyclerView recyclerView;

    /**
     * Both fields are static, so they are shared by every instance. They are only reset to 0 here,
     * on a page-1 load and in onDestroy.
     */
    public static long mLastStartTime = 0;
    public static long mLastEndTime = 0;
    @BindView(R.id.triangle_container_1)
    LinearLayout triangleContainer1;
    @BindView(R.id.triangle_container_2)
    LinearLayout triangleContainer2;
    @BindView(R.id.triangle_container_3)
    LinearLayout triangleContainer3;
    @BindView(R.id.triangle_container_4)
    LinearLayout triangleContainer4;

    @BindView(R.id.triangle_image_sleep)
    ImageView triangleSleep;
    @BindView(R.id.m_root_layout)
    DraggableFrameLayout mRootLayout;
    /**
     * -1 means no header item is selected and the list is unfiltered. onClick toggles the value,
     * changeActionBarUI highlights from it, and getDataWithActionSelectState turns it into
     * mNoteType.
     */
    private int mActionBarSelectState = -1;//0:睡觉，1：尿布，2：奶瓶 3:potty
    /**
     * Passed to the presenter as the record filter. onActivityItemDataChangeEvent also uses it to
     * decide whether a new record may be inserted into the visible list.
     */
    private int mNoteType = 0; // 0: 全部
    private boolean isTrig;
    private boolean isPlayed = false;
    /**
     * mSleepTimerIsRunning chooses the running or stopped style of the sleep header and lets the
     * colon blink. Both flags are set from the action events' codes.
     */
    private boolean mNursingTimerIsRunning = false, mSleepTimerIsRunning = false;
    /**
     * One second short of 24 hours (86400 - 1). Tick durations are clamped to it, so the header
     * never shows a full day.
     */
    private int maxDuration = 86399;
    /**
     * Stays null until onServiceConnected delivers the nursing binder.
     */
    private NursingTimerService.NursingTimerServiceBinder nursingTimerServiceBinder;
    @BindView(R.id.list_head_home_time_unit)
    SupportTextView listHeadHomeTimeUnit;
    @BindView(R.id.list_head_home_time_tips)
    SupportTextView listHeadHomeTimeTips;
    @BindView(R.id.list_head_home_bottles_unit)
    SupportTextView listHeadHomeBottlesUnit;
    @BindView(R.id.list_head_home_bottles_amount)
    SupportTextView listHeadHomeBottlesAmount;
    @BindView(R.id.list_head_home_sleep_unit)
    SupportTextView listHeadHomeSleepUnit;
    @BindView(R.id.list_head_home_sleep_time)
    SupportTextView listHeadHomeSleepTime;
    @BindView(R.id.m_wave_view)
    WaveView mWaveView;
    @BindView(R.id.m_puller)
    ImageView mPuller;

    private MainActivity mainActivity;
    @BindView(R.id.m_sleep_container)
    LinearLayout mSleepContainer;
    @BindView(R.id.m_snack_container)
    LinearLayout mSnackContainer;
    @BindView(R.id.m_bottle_container)
    LinearLayout mBottleContainer;
    @BindView(R.id.m_potty_container)
    LinearLayout mPottyContainer;

    private ActivitySummaryEntity mSummaryEntity;
    @BindView(R.id.list_head_home_sleep_amount)
    SupportTextView mTextSleepAmount;
    @BindView(R.id.list_head_home_sleep_amount_h)
    SupportTextView mTextSleepAmountH;
    @BindView(R.id.list_head_home_sleep_amount_m)
    SupportTextView mTextSleepAmountM;
    @BindView(R.id.list_head_home_container)
    FrameLayout mHeaderLayout;
    @BindView(R.id.header_sleep_flex_layout)
    FlexboxLayout headerSleepFlexLayout;
    @BindView(R.id.header_bottles_time)
    SupportTextView headerBottlesTime;
    @BindView(R.id.header_bottles_time_unit)
    SupportTextView headerBottlesTimeUnit;
    @BindView(R.id.header_bottles_time_tips)
    SupportTextView headerBottlesTimeTips;
    @BindView(R.id.header_bottle_flex_layout)
    FlexboxLayout headerBottleFlexLayout;
    @BindView(R.id.header_potty_time)
    SupportTextView headerPottyTime;
    @BindView(R.id.header_potty_time_unit)
    SupportTextView headerPottyTimeUnit;
    @BindView(R.id.header_potty_time_tips)
    SupportTextView headerPottyTimeTips;
    @BindView(R.id.header_potty_amount)
    SupportTextView headerPottyAmount;
    @BindView(R.id.header_potty_unit)
    SupportTextView headerPottyUnit;
    @BindView(R.id.header_potty_flex_layout)
    FlexboxLayout headerPottyFlexLayout;
    @BindView(R.id.header_snack_flex_layout)
    FlexboxLayout headerSnackFlexLayout;
    @BindView(R.id.header_snack_time)
    SupportTextView headerSnackTime;
    @BindView(R.id.header_snack_time_unit)
    SupportTextView headerSnackTimeUnit;
    @BindView(R.id.header_snack_time_tips)
    SupportTextView headerSnackTimeTips;
    @BindView(R.id.header_snack_amount)
    SupportTextView headerSnackAmount;
    @BindView(R.id.header_snack_unit)
    SupportTextView headerSnackUnit;
    /**
     * Created lazily in getRecyclerViewAdapter around the base class's mDataList. Every list
     * mutation in this class goes through its getData() list.
     */
    private HomeAdapter mHomeAdapter;

    /**
     * Each field holds the editor dialog most recently opened from onItemChildClick; each click
     * builds a new instance.
     */
    private EntryNurseTimerFragment entryNurseTimerFragment;
    private EntryNurseManualFragment entryNurseManualFragment;
    private EntrySnacksFragment entrySnacksFragment;
    private EntryBottleFragment entryBottleFragment;
    private EntryBottleAuto2Fragment entryBottleAutoFragment;
    private EntryDiaperFragment entryDiaperFragment;
    private EntryGrowthFragment entryGrowthFragment;
    private EntryPumpFragment entryPumpFragment;
    private EntrySleepFragment entrySleepFragment;
    private EntrySleepTimerFragment entrySleepTimerFragment;
    private SleepingTimerActionEntity sleepingTimerEntity;
    private SleepingTimerService.SleepingTimerServiceBinder sleepingTimerServiceBinder;
    /**
     * These hold the boolean returned by bindService. Once one is true, later events for that
     * service are handed to the binder's initEntity instead of binding again.
     */
    private boolean mNursingTimerServiceIsRunning;
    private boolean mSleepingTimerServiceIsRunning;
    /**
     * mSleepingDuration is updated on each tick. resetSleepUiAndData zeroes both fields.
     */
    private long mSleepingStartTime, mSleepingDuration;
    /**
     * Registered on mContext in onActivityCreated and unregistered from the same context in
     * onDestroy.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    // Hides the colon half a second after each tick so it blinks while the sleep timer runs
    private Runnable mDelayUpdateColon = new Runnable() {
        @Override
        public void run() {
            // This re-check matters because the sleep timer may stop during the 500 ms delay.
            // resetSleepUiAndData then makes the count visible again, and hiding it here would
            // blank the stopped header.
            if (mSleepTimerIsRunning) {
                mTextSleepAmount.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Page 1 means a full reload: the static window times are cleared, and the list fetch waits
     * until the local sync completes. Later pages go straight to the presenter. mCurrentPage is
     * stored first because the sync callback reads it.
     */
    @Override
    protected void initListRequest(int pageIndex) {
        super.initListRequest(pageIndex);
        mCurrentPage = pageIndex;
        if (pageIndex == 1) {
            mLastEndTime = 0;
            mLastStartTime = 0;
            syncLocalData(true);
        } else {
            mPresenter.getActivityData(mNoteType, mCurrentPage);
        }
    }

    /**
     * resetActionAreaUI runs before the reload so that mNoteType is 0. The new baby's first page
     * is therefore unfiltered and the header shows no selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBabySwitch(OnBabySwitchEvent changeEvent) {
        resetActionAreaUI();
        mHomeAdapter.getData().clear();
        mHomeAdapter.notifyDataSetChanged();
        initListRequest(1);
    }

    /**
     * The main activity's onRefresh runs before the sync starts. The callback ignores
     * syncFinished: it fetches the current list page only when isRefreshHomeData is true, and it
     * always requests the summary.
     */
    private void syncLocalData(final boolean isRefreshHomeData) {
        mainActivity.onRefresh();
        MainSyncUtils.syncLocalData(new ActivityDataSyncListener() {
            @Override
            public void onActivityDataSyncState(boolean syncFinished) {
                if (isRefreshHomeData) {
                    mPresenter.getActivityData(mNoteType, mCurrentPage);
                }
                mPresenter.getBabyActivitySummaryData();
            }
        });
    }

    /**
     * Posted as an event rather than set directly. onItemChildClick sends action 0 with the title
     * of the editor it opened.
     */
    private void updateMainTitle(String title, int action) {
        EventBus.getDefault().post(new UpdateMainTitleEvent(title, action));
    }

    /**
     * The entity passed in is not used. The summary is re-read from the Hawk cache instead.
     */
    @Override
    public void onActivitySummaryData(ActivitySummaryEntity activitySummaryEntity) {
        setSummaryData();
    }

    /**
     * The state is matched case-insensitively, first against the diaperState array entries in the
     * order 2, 1, 3, 0, then against English literals. For example, "mixed" maps to the dark
     * yellow icon unless it equals an earlier entry. The method returns 0 when nothing matches,
     * and the array must hold at least four entries.
     */
    private int getDiaperStateIcon(String diaperState) {
        int res = 0;
        String[] diapersTypes = mContext.getResources().getStringArray(R.array.diaperState);
        if (diapersTypes[2].equalsIgnoreCase(diaperState)) {
            res = R.drawable.icon_diaper_gray;
        } else if (diapersTypes[1].equalsIgnoreCase(diaperState)) {
            res = R.drawable.icon_diaper_yellow_light;
        } else if (diapersTypes[3].equalsIgnoreCase(diaperState)
                || "Diarrhea".equalsIgnoreCase(diaperState)) {
            res = R.drawable.icon_diaper_green;
        } else if (diapersTypes[0].equalsIgnoreCase(diaperState)
                || "Mixed".equalsIgnoreCase(diaperState)
                || "Bowel Movement".equalsIgnoreCase(diaperState)) {
            res = R.drawable.icon_diaper_yellow_dark;
        }
        return res;
    }

    /**
     * While running, the header shows the hours unit, the deep triangle and the dark background.
     * When stopped, it shows the naps unit, clears the hour and minute fields and puts "0" in the
     * middle field, which resetSleepUiAndData may replace with the day's count.
     */
    private void initSummarySleepUI() {
        if (mSleepTimerIsRunning) {
            listHeadHomeSleepUnit.setText(mContext.getResources().getString(R.string.unit_hrs_upper));
            triangleSleep.setImageResource(R.drawable.icon_triangle_blue_deep);
            mSleepContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            triangleSleep.setImageResource(R.drawable.icon_triangle);
            listHeadHomeSleepUnit.setText(mContext.getResources().getString(R.string.unit_naps_upper));
            mSleepContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryLight));
            mTextSleepAmountH.setText("");
            mTextSleepAmountM.setText("");
            mTextSleepAmount.setText("0");
        }
    }

    private void setSummaryDiaperItemViewVisible(List<ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean.DataListBeanX> diaperDataMap) {
        if (diaperDataMap == null)
            return;
    }

    /**
     * Finds where a record with this dataTime should be inserted into the list, which is scanned
     * from its last index upward. With times [100, 80, 60]: 90 returns 1 (just below 100), 120
     * returns 0 (no row is newer), and 50 returns 2. An empty list returns 0, and an equal time
     * lands below the newer neighbour (80 gives 1).
     */
    private int calPosition(long selectDataTime) {
        int position = 0;
        if (mHomeAdapter.getData().size() == 0) {
            return position;
        }
        for (int i = mHomeAdapter.getData().size() - 1; i >= 0; i--) {
            if (selectDataTime < mHomeAdapter.getData().get(i).getDataTime()) {
                // A match on a row above the last one inserts just below it. A match on the last
                // row sets size-1 only for lists under 15 items and keeps scanning, so a newer row
                // found above it overrides the value.
                if (i != mHomeAdapter.getData().size() - 1) {
                    position = i + 1;
                    break;
                } else {
                    if (mHomeAdapter.getData().size() < 15) {
                        position = mHomeAdapter.getData().size() - 1;
                    }
                }
            } else {
                if (i == 0) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * With no selection, the puller shows, all triangles are hidden and all containers are fully
     * opaque. Otherwise, one container stays opaque, the others drop to half alpha, one triangle
     * shows and the puller is gone. Values outside -1..3 leave the header as it was.
     */
    private void changeActionBarUI() {
        if (mActionBarSelectState == -1) {
            mPuller.setVisibility(View.VISIBLE);

            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);

            mSleepContainer.setAlpha(1f);
            mPottyContainer.setAlpha(1f);
            mBottleContainer.setAlpha(1f);
            mSnackContainer.setAlpha(1f);

        } else if (mActionBarSelectState == 0) {//睡觉
            mSleepContainer.setAlpha(1f);
            mPottyContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(0.5f);
            mSnackContainer.setAlpha(0.5f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.VISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);
        } else if (mActionBarSelectState == 1) {//尿布
            mSleepContainer.setAlpha(0.5f);
            mSnackContainer.setAlpha(1f);
            mBottleContainer.setAlpha(0.5f);
            mPottyContainer.setAlpha(0.5f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.VISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);
        } else if (mActionBarSelectState == 2) {//奶瓶
            mSleepContainer.setAlpha(0.5f);
            mSnackContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(1f);
            mPottyContainer.setAlpha(0.5f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.VISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);

        } else if (mActionBarSelectState == 3) {//potty
            mSleepContainer.setAlpha(0.5f);
            mSnackContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(0.5f);
            mPottyContainer.setAlpha(1f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page goes back to 1 so that the next fetch starts from the first page of the new filter.
     */
    private void clearAdapterData() {
        mCurrentPage = 1;
        mHomeAdapter.getData().clear();
        mHomeAdapter.notifyDataSetChanged();
        autoRefreshAnimationOnly();
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_2;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return true;
    }

    /**
     * Lazy creation makes repeated calls return the same adapter, which is built over the base
     * class's mDataList.
     */
    @Override
    protected HomeAdapter getRecyclerViewAdapter() {
        if (mHomeAdapter == null) {
            mHomeAdapter = new HomeAdapter(mContext, mDataList);
        }
        return mHomeAdapter;
    }


    /**
     * The cached summary is loaded before the sync so that mSummaryEntity is set when the first
     * sleep reset needs it.
     */
    @Override
    protected void initView() {
        mSleepContainer.setOnClickListener(this);
        mBottleContainer.setOnClickListener(this);
        mPottyContainer.setOnClickListener(this);
        mSnackContainer.setOnClickListener(this);

        setSummaryData();
        syncLocalData(true);
    }

    /**
     * The cast throws ClassCastException if the host is not a MainActivity. syncLocalData depends
     * on this reference.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts; NetworkChangeReceiver handles them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNursingEvent(NursingTimerLongEntity nursingLongEntity) {
    }

    /**
     * Action 0 empties the list and resets the page, and the sync then reloads the list and the
     * summary. Any other action re-syncs and refreshes only the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataEvent(OnRefreshStateEvent onRefreshStateEvent) {
        boolean isNeedUploadData = onRefreshStateEvent.getAction() == 0;
        if (isNeedUploadData) {
            mCurrentPage = 1;
            mHomeAdapter.getData().clear();
            mHomeAdapter.notifyDataSetChanged();
        }
        syncLocalData(isNeedUploadData);
    }

    /**
     * 单位变化时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetricUnitChange(OnUnitChangeEvent unitChangeEvent) {
        mHomeAdapter.notifyDataSetChanged();
    }

    /**
     * The action entity travels as a Serializable or Parcelable extra under
     * "NursingTimerEntityKey". The first event binds with BIND_AUTO_CREATE, so the service
     * receives the entity through the binding intent; later events are pushed to the binder.
     * Action 0 marks the timer running, actions 1 and 2 mark it stopped, and any other code leaves
     * the flag unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNursingActionEvent(NursingTimerActionEntity nursingTimerEntity) {
        Intent nursingTimerIntent = new Intent(mContext, NursingTimerService.class);
        nursingTimerIntent.putExtra("NursingTimerEntityKey", nursingTimerEntity);
        if (mNursingTimerServiceIsRunning) {
            nursingTimerServiceBinder.initEntity(nursingTimerIntent);
        } else {
            mNursingTimerServiceIsRunning = mContext.bindService(nursingTimerIntent, this, Context.BIND_AUTO_CREATE);
        }
        if (nursingTimerEntity.getAction() == 0) {

            mNursingTimerIsRunning = true;
        } else if (nursingTimerEntity.getAction() == 1) {
            mNursingTimerIsRunning = false;

        } else if (nursingTimerEntity.getAction() == 2) {
            mNursingTimerIsRunning = false;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only refreshes the cached entity from Hawk. No view is updated here.
     */
    private void setSummaryData() {
        mSummaryEntity = HawkUtils.getSummaryData();
    }

    /**
     * Zeroes the timer fields and restores the stopped header. When a cached summary exists, its
     * total sleep count replaces the "0" and the field is forced visible in case a colon blink had
     * hidden it.
     */
    private void resetSleepUiAndData() {
        mSleepingDuration = 0;
        mSleepingStartTime = 0;
        mSleepTimerIsRunning = false;

        initSummarySleepUI();
        if (mSummaryEntity != null) {
            mTextSleepAmount.setVisibility(View.VISIBLE);
            mTextSleepAmount.setText("" + mSummaryEntity.getData().getSleepData().getSleepTotalCount());
        }
    }

    /**
     * Mirrors onNursingActionEvent with the sleeping service and the "SleepingTimerEntityKey"
     * extra. Stop actions 1 and 2 also reset the sleep header right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingEvent(SleepingTimerActionEntity sleepingTimerEntity) {
        this.sleepingTimerEntity = sleepingTimerEntity;
        Intent sleepingTimerIntent = new Intent(mContext, SleepingTimerService.class);
        sleepingTimerIntent.putExtra("SleepingTimerEntityKey", sleepingTimerEntity);

        if (mSleepingTimerServiceIsRunning) {
            sleepingTimerServiceBinder.initEntity(sleepingTimerIntent);
        } else {
            mSleepingTimerServiceIsRunning = mContext.bindService(sleepingTimerIntent, this, Context.BIND_AUTO_CREATE);
        }
        if (sleepingTimerEntity.getAction() == 0) {

            mSleepTimerIsRunning = true;
        } else if (sleepingTimerEntity.getAction() == 1) {
            mSleepTimerIsRunning = false;
            resetSleepUiAndData();
        } else if (sleepingTimerEntity.getAction() == 2) {
            mSleepTimerIsRunning = false;
            resetSleepUiAndData();
        }
    }

    /**
     * EventBus picks this overload by its SleepingTimerLongEntity parameter, and it handles each
     * timer tick. The duration is clamped on the event object itself, so 90000 becomes 86399
     * before formatting. The middle field is shown as ":" and then hidden 500 ms later, which
     * makes it blink once per tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingEvent(SleepingTimerLongEntity sleepingTimerLongEntity) {
        initSummarySleepUI();
        if (sleepingTimerLongEntity.getDuration() > maxDuration) {
            sleepingTimerLongEntity.setDuration(maxDuration);
        }

        String[] sleepAmount = TimeUtils2.sec2HrMin((int) sleepingTimerLongEntity.getDuration());

        mTextSleepAmountH.setText(sleepAmount[0]);
        mTextSleepAmount.setVisibility(View.VISIBLE);
        mTextSleepAmount.setText(":");
        mTextSleepAmountM.setText(sleepAmount[1]);

        mSleepingDuration = sleepingTimerLongEntity.getDuration();
        mTextSleepAmount.postDelayed(mDelayUpdateColon, 500);
    }

    /**
     * When show is false, the records with this dataTime are marked deleted in the local database,
     * and the cache is re-read only after that update finishes. Otherwise, the cache is re-read at
     * once.
     */
    @Override
    public void onSummaryAddOrDelete(long dataTime, int action, boolean show) {
        if (!show) {
            DBUtils.updateDataStateToDeleteByDataTime("" + dataTime, new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    setSummaryData();
                }
            });
        } else {
            setSummaryData();
        }
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {
    }

    @Override
    public void showErrorTip(int code, String error) {
        dismissWaiting();
    }

    /**
     * An empty page marks load-more as finished. Any non-empty page just completes the current
     * load, which keeps paging open.
     */
    @Override
    public void onGetActivityData(List<ActivityItemData> activityItemEntities) {
        mHomeAdapter.addData(activityItemEntities);
        if (activityItemEntities.isEmpty()) {
            mHomeAdapter.loadMoreEnd();
        } else {
            mHomeAdapter.loadMoreComplete();
        }
    }

    private void setSleepItemData(List<ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX> dataList) {
        if (dataList == null) {
            return;
        }
    }

    /**
     * The row is re-read from LitePal by dataTime so that the editor receives the stored record.
     * If it no longer exists, the list is redrawn and nothing else happens. The delete button goes
     * to the presenter. Any other click opens the editor for the record's note type, and timing
     * records get the timer editors.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        ActivityItemData data = mHomeAdapter.getData().get(position);
        ActivityItemData rightItem = DataSupport.where("dataTime = ?", data.getDataTime() + "").findFirst(ActivityItemData.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_INIT_DATA", rightItem);

        if (rightItem == null) {
            mHomeAdapter.notifyDataSetChanged();
            return;
        }
        if (view.getId() == R.id.delete) {
            mPresenter.deleteActivityItemData(rightItem);
            return;
        }

        // Note types 0, 1 and 2, and any type not matched below, open nothing, yet the empty title
        // is still posted at the end.
        String title = "";
        if (rightItem.getNoteType() == 0 || rightItem.getNoteType() == 1 || rightItem.getNoteType() == 2) {
            // no editor is opened for these note types
        } else if (rightItem.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {
            if (rightItem.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                title = mContext.getResources().getString(R.string.title_sleep);
                entrySleepTimerFragment = new EntrySleepTimerFragment();
                entrySleepTimerFragment.setArguments(bundle);
                entrySleepTimerFragment.show(getChildFragmentManager(), EntrySleepTimerFragment.class
                        .getSimpleName());
            } else {
                title = mContext.getResources().getString(R.string.title_sleep);
                entrySleepFragment = new EntrySleepFragment();
                entrySleepFragment.setArguments(bundle);
                entrySleepFragment.show(getChildFragmentManager(), EntrySleepFragment.class
                        .getSimpleName());
            }

        } else if (rightItem.getNoteType() == ActivityItemData.NOTE_TYPE_GROWTH) {
            title = mContext.getResources().getString(R.string.title_growth);

            entryGrowthFragment = new EntryGrowthFragment();
            entryGrowthFragment.setArguments(bundle);
            entryGrowthFragment.show(getChildFragmentManager(), EntryGrowthFragment.class
                    .getSimpleName());
        } else if (rightItem.getNoteType() == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {
            title = mContext.getResources().getString(R.string.title_snacks);
            entrySnacksFragment = new EntrySnacksFragment();
            entrySnacksFragment.setArguments(bundle);
            entrySnacksFragment.show(getChildFragmentManager(), EntrySnacksFragment.class
                    .getSimpleName());
        } else if (rightItem.getNoteType() == ActivityItemData.NOTE_TYPE_DIAPER) {
            title = mContext.getResources().getString(R.string.title_diaper);
            entryDiaperFragment = new EntryDiaperFragment();
            entryDiaperFragment.setArguments(bundle);
            entryDiaperFragment.show(getChildFragmentManager(), EntryDiaperFragment.class
                    .getSimpleName());
        } else if (rightItem.getNoteType() == ActivityItemData.NOTE_TYPE_PUMP) {
            title = mContext.getResources().getString(R.string.title_pump);
            entryPumpFragment = new EntryPumpFragment();
            entryPumpFragment.setArguments(bundle);
            entryPumpFragment.show(getChildFragmentManager(), EntryPumpFragment.class
                    .getSimpleName());
        } else if (rightItem.getNoteType() == ActivityItemData.NOTE_TYPE_NURSING) {
            title = mContext.getResources().getString(R.string.title_nurse);
            if (rightItem.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                entryNurseTimerFragment = new EntryNurseTimerFragment();
                entryNurseTimerFragment.setArguments(bundle);
                entryNurseTimerFragment.show(getChildFragmentManager(), EntryNurseTimerFragment.class
                        .getSimpleName());
            } else {
                entryNurseManualFragment = new EntryNurseManualFragment();
                entryNurseManualFragment.setArguments(bundle);
                entryNurseManualFragment.show(getChildFragmentManager(), EntryNurseManualFragment.class
                        .getSimpleName());
            }
        } else if (rightItem.getNoteType() == ActivityItemData.NOTE_TYPE_BOTTLE) {
            // Automatic bottle records open the auto editor with its own title. Manual ones open
            // the plain bottle editor.
            if (rightItem.isAutomatic()) {
                title = mContext.getResources().getString(R.string.title_mia);
                entryBottleAutoFragment = new EntryBottleAuto2Fragment();
                entryBottleAutoFragment.setArguments(bundle);
                entryBottleAutoFragment.show(getChildFragmentManager(), EntryBottleAuto2Fragment.class
                        .getSimpleName());
            } else {
                title = mContext.getResources().getString(R.string.title_bottle);
                entryBottleFragment = new EntryBottleFragment();
                entryBottleFragment.setArguments(bundle);
                entryBottleFragment.show(getChildFragmentManager(), EntryBottleFragment.class
                        .getSimpleName());
            }
        }
        updateMainTitle(title, 0);
    }

    /*
     * 按当前选中的摘要项设置记录类型并加载数据
     */
    private void getDataWithActionSelectState(boolean fromServer) {
        isRefreshMode = true;
        // Mapping: -1 is all types, 0 sleep, 1 diaper, 2 bottle and 3 snacks. Other values keep
        // the previous mNoteType.
        if (mActionBarSelectState == -1) {
            mNoteType = 0;
        } else if (mActionBarSelectState == 0) {
            mNoteType = ActivityItemData.NOTE_TYPE_SLEEP;
        } else if (mActionBarSelectState == 1) {
            mNoteType = ActivityItemData.NOTE_TYPE_DIAPER;
        } else if (mActionBarSelectState == 2) {
            mNoteType = ActivityItemData.NOTE_TYPE_BOTTLE;
        } else if (mActionBarSelectState == 3) {
            mNoteType = ActivityItemData.NOTE_TYPE_FOOD_SNACKS;
        }
        // The local branch asks for all items and does not pass mNoteType.
        if (fromServer) {
            mPresenter.getActivityData(mNoteType, mCurrentPage);
        } else {
            mPresenter.getLocalAllItemData();
        }
    }

    /**
     * Puts back the unfiltered state, with no selection, type 0 and page 1, and redraws the header
     * to match.
     */
    private void resetActionAreaUI() {
        mActionBarSelectState = -1;
        mNoteType = 0;
        mCurrentPage = 1;
        changeActionBarUI();
    }

    /**
     * dataTime serves as the record key throughout this class. The search returns the first exact
     * match, or -1 when the record is not loaded.
     */
    private int getDataPositionByDataTime(long dateTime) {
        int position = -1;
        for (int i = 0; i < mHomeAdapter.getData().size(); i++) {
            if (dateTime == mHomeAdapter.getData().get(i).getDataTime()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * The stored record is looked up by the event's dataTime. Actions 0 and 2 move, replace or
     * insert it in the list and may add it to today's summary; action 1 removes it. Whenever a
     * record is found and the method does not return early, the baby summary is requested again at
     * the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityItemDataChangeEvent(final ActivityItemDataChangeEvent changeEvent) {
        LogUtils.e(changeEvent.toString());

        DBUtils.getActivityItemDataByDataTime(changeEvent.getDataTime() + "", new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                if (list != null && list.size() > 0) {
                    ActivityItemData activityItemDataChange = (ActivityItemData) list.get(0);
                    if (changeEvent.getAction() == 0 || changeEvent.getAction() == 2) {
                        int pos = getDataPositionByDataTime(activityItemDataChange.getDataTime());
                        if (pos != -1) {
                            mHomeAdapter.getData().remove(pos);
                            // The row is removed before calPosition runs, so the new slot is
                            // computed against the list without it. The change is then notified as
                            // a move followed by a rebind.
                            if (changeEvent.getNewDataTime() != changeEvent.getDataTime()) {
                                int newPos = calPosition(changeEvent.getNewDataTime());
                                mHomeAdapter.getData().add(newPos, activityItemDataChange);
                                mHomeAdapter.notifyItemMoved(pos, newPos);
                                mHomeAdapter.notifyItemChanged(newPos);
                            } else {
                                mHomeAdapter.getData().add(pos, activityItemDataChange);
                                mHomeAdapter.notifyItemChanged(pos);
                            }

                        } else {
                            // A record not yet in the list is inserted only when no filter is set
                            // or its type matches the filter.
                            if (mNoteType == 0 || activityItemDataChange.getNoteType() == mNoteType) {
                                int tempPos = calPosition(changeEvent.getDataTime());
                                if (tempPos != -1) {
                                    mHomeAdapter.getData().add(tempPos, activityItemDataChange);
                                    mHomeAdapter.notifyItemInserted(tempPos);
                                    recyclerView.scrollToPosition(tempPos);
                                }
                            } else {
                                LogUtils.e("摘要区域已展开并选中，并且当前类型不同，新数据不再添加到列表");
                                // Returning here also skips the today-summary update and the
                                // summary reload below.
                                return;
                            }


                        }
                        // Formats the current time as yyyy-MM-dd and parses it back, which gives
                        // local midnight in milliseconds, then divides by 1000 for epoch seconds.
                        // At 15:30 the result is the same day's 00:00, so only records from today
                        // are added to the summary.
                        long days0 = TimeUtils.string2Millis(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")), new SimpleDateFormat("yyyy-MM-dd")) / 1000;
                        if (changeEvent.getDataTime() >= days0) {
                            mPresenter.updateSummaryData(changeEvent.getDataTime(), true);
                        }
                    } else if (changeEvent.getAction() == 1) {
                        // For deletes, midnight is taken from the record's own day rather than
                        // from the current date.
                        long days0 = TimeUtils2.getTimeStamp0ClockByDay(changeEvent.getDataTime());

                        if (changeEvent.getDataTime() >= days0) {
                            mPresenter.updateSummaryData(activityItemDataChange.getDataTime(), false);
                        }
                        int pos = getDataPositionByDataTime(activityItemDataChange.getDataTime());
                        if (pos != -1)
                            mHomeAdapter.getData().remove(pos);
                        // If the list has just become empty, a full refresh is used instead of
                        // item-level notifications.
                        if (mHomeAdapter.getData().size() == 0) {
                            mHomeAdapter.notifyDataSetChanged();
                        } else if (pos != -1) {
                            mHomeAdapter.notifyItemRemoved(pos);
                            mHomeAdapter.notifyItemRangeChanged(pos - 1, mHomeAdapter.getData().size() - pos);
                        }
                    }
                    mPresenter.getBabyActivitySummaryData();
                }
            }
        });
    }

    /**
     * Tapping the selected container again clears the selection. Tapping another container selects
     * it: sleep is 0, potty 1, bottle 2 and snack 3. Then the header is redrawn, the list is
     * cleared and the first page is fetched from the presenter with the new filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_sleep_container:
                if (mActionBarSelectState == 0) {
                    mActionBarSelectState = -1;
                } else {
                    mActionBarSelectState = 0;
                }
                break;
            case R.id.m_potty_container:
                if (mActionBarSelectState == 1) {
                    mActionBarSelectState = -1;
                } else {
                    mActionBarSelectState = 1;
                }
                break;
            case R.id.m_bottle_container:
                if (mActionBarSelectState == 2) {
                    mActionBarSelectState = -1;
                } else {
                    mActionBarSelectState = 2;
                }
                break;
            case R.id.m_snack_container:
                if (mActionBarSelectState == 3) {
                    mActionBarSelectState = -1;
                } else {
                    mActionBarSelectState = 3;
                }
                break;
        }
        changeActionBarUI();
        clearAdapterData();
        getDataWithActionSelectState(true);

    }


    /**
     * Both services report to this one connection, so the binder's type decides which field
     * receives it.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof SleepingTimerService.SleepingTimerServiceBinder) {
            sleepingTimerServiceBinder = (SleepingTimerService.SleepingTimerServiceBinder) service;
        } else if (service instanceof NursingTimerService.NursingTimerServiceBinder) {
            nursingTimerServiceBinder = (NursingTimerService.NursingTimerServiceBinder) service;
        }
    }

    /**
     * Only the sleeping-service flag is cleared here, whichever service disconnected.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        mSleepingTimerServiceIsRunning = false;
    }

    /**
     * Removes the local row with this dataTime once the presenter reports the delete; commonResult
     * is not examined. The list and summary are updated by other paths.
     */
    @Override
    public void onDeleteComplete(final ActivityItemData activityItemData, CommonResult commonResult) {
        DBUtils.deleteActivityItemDataByDataTime(activityItemData.getDataTime() + "", new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                LogUtils.e("删除" + activityItemData.getDataTime() + "成功");
            }
        });
    }

    /**
     * Timers are closed through their binders before unbinding. A single unbindService call covers
     * both bindings because they share this connection object. stopService then ends both
     * services, and the EventBus and receiver registrations made at creation are removed before
     * the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        mLastStartTime = 0;
        mLastEndTime = 0;
        if (sleepingTimerServiceBinder != null) {
            sleepingTimerServiceBinder.closeTimer();
        }

        if (nursingTimerServiceBinder != null) {
            nursingTimerServiceBinder.closeTimer();
        }
        if (mNursingTimerServiceIsRunning || mSleepingTimerServiceIsRunning) {
            mContext.unbindService(this);
        }
        mContext.stopService(new Intent(mContext, SleepingTimerService.class));
        mContext.stopService(new Intent(mContext, NursingTimerService.class));
        mWaveView.stop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


        mContext.unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }


}
