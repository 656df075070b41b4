/*
 * Drives the home screen, which has a collapsible summary header with four tappable category
 * tiles, an optional room temperature strip, an unread-message pager inserted as a list header,
 * and a paged, pull-to-refresh activity list fed by HomePresenter. A refresh first calls the
 * host's onRefresh and syncs local data through MainSyncUtils; once that sync reports back, it
 * asks the presenter for a list page and the day summary. Presenter callbacks redraw the header
 * from the summary stored through HawkUtils and fill the list. Tapping a tile toggles
 * mActionBarSelectState, animates the header height, and reloads with a note type filter when the
 * animation ends. EventBus events keep the list, header and timers in step with edits made
 * elsewhere, and timer actions are passed to the sleeping and nursing services through a shared
 * ServiceConnection.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.broadcast.NetworkChangeReceiver;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.entity.ChatEntity;
import com.garretro.babytracker.entity.NotificationInfoEntity;
import com.garretro.babytracker.entity.nursing.NursingTimerActionEntity;
import com.garretro.babytracker.entity.nursing.NursingTimerLongEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerActionEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerLongEntity;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.ChatReadItEvent;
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
import com.garretro.babytracker.ui.chat.ChatActivity;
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
import com.garretro.babytracker.ui.func.ImageDetailActivity;
import com.garretro.babytracker.ui.main.adapter.HomeAdapter;
import com.garretro.babytracker.ui.main.contract.HomeContract;
import com.garretro.babytracker.ui.main.presenter.HomePresenter;
import com.garretro.babytracker.utils.CustomViewPagerTransformer;
import com.garretro.babytracker.utils.DBUtils;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.MainSyncUtils;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.garretro.babytracker.view.DraggableCollapsingToolbarLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Serves as HomePresenter's view, as the click listener for the four summary tiles and as the one
 * ServiceConnection for both timer services. The inherited mDataList, mCurrentPage, isRefreshMode
 * and mPresenter are the list state that the overrides below read and write.
 */
public class MainFragment extends BaseFragment<HomePresenter, ActivityItemData> implements HomeContract, View.OnClickListener, ServiceConnection {

    @BindView(R.id.m_appbar)
    AppBarLayout mAppbar;

    @BindView(R.id.m_coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;

    /**
     * The layout height of this bar is what the header animations change, moving it between
     * mCollapseHeight and mExpandHeight. scaleListener compares the final height with those two
     * values to decide how to load data.
     */
    @BindView(R.id.m_coll_bar)
    DraggableCollapsingToolbarLayout mCollBar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Its bottom margin is animated along with the header, but only while it is visible.
     * changeActionBarUI hides it whenever a tile is selected.
     */
    @BindView(R.id.m_puller)
    ImageView mPuller;

    /**
     * The four tile containers share this fragment as click listener. onClick tells them apart by
     * view id.
     */
    @BindView(R.id.m_sleep_container)
    LinearLayout mSleepContainer;

    @BindView(R.id.m_diaper_container)
    LinearLayout mDiaperContainer;

    @BindView(R.id.m_bottle_container)
    LinearLayout mBottleContainer;

    @BindView(R.id.m_snacks_container)
    LinearLayout mSnacksContainer;

    @BindView(R.id.m_smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.m_temp_container)
    LinearLayout mTempContainer;

    @BindView(R.id.m_wave_view)
    WaveView mWaveView;

    @BindView(R.id.list_head_home_bottles_amount)
    SupportTextView mTextBottlesAmount;

    @BindView(R.id.list_head_home_sleep_amount_h)
    SupportTextView mTextSleepAmountH;

    @BindView(R.id.list_head_home_sleep_amount_m)
    SupportTextView mTextSleepAmountM;

    @BindView(R.id.list_head_home_diaper_amount)
    SupportTextView mTextDiaperAmount;

    @BindView(R.id.list_head_home_snacks_amount)
    SupportTextView mTextSnacksAmount;

    /**
     * Normally shows the sleep count. While the sleep timer runs it holds only the colon between
     * the hour and minute views, and the colon is blinked by onSleepingEvent and
     * mDelayUpdateColon.
     */
    @BindView(R.id.list_head_home_sleep_amount)
    SupportTextView mTextSleepAmount;

    @BindView(R.id.list_head_home_bottles_time)
    SupportTextView mSummaryBottlesTime;

    @BindView(R.id.list_head_home_diaper_time)
    SupportTextView mSummaryDiaperTime;

    @BindView(R.id.list_head_home_sleep_time)
    SupportTextView mSummarySleepTime;

    @BindView(R.id.list_head_home_snacks_time)
    SupportTextView mSummarySnacksTime;

    /**
     * Each flex row is rebuilt from scratch on every summary redraw and holds at most eight icons.
     */
    @BindView(R.id.header_bottle_flex_layout)
    FlexboxLayout mSummaryFlexBottle;

    @BindView(R.id.header_diaper_flex_layout)
    FlexboxLayout mSummaryFlexDiaper;

    @BindView(R.id.header_sleep_flex_layout)
    FlexboxLayout mSummaryFlexSleep;

    @BindView(R.id.header_snack_flex_layout)
    FlexboxLayout mSummaryFlexSnack;

    /**
     * Its image is swapped in initSummarySleepUI, between a deep-blue triangle while the sleep
     * timer runs and the plain triangle otherwise.
     */
    @BindView(R.id.triangle_image_sleep)
    ImageView triangleSleep;

    @BindView(R.id.list_head_home_time_tips)
    SupportTextView listHeadHomeSleepTimeTips;

    @BindView(R.id.list_head_home_time_unit)
    SupportTextView listHeadHomeSleepTimeUnit;

    @BindView(R.id.list_head_home_sleep_unit)
    SupportTextView listHeadHomeSleepUnit;

    @BindView(R.id.list_head_home_diaper_time_tips)
    SupportTextView listHeadHomeDiaperTimeTips;

    @BindView(R.id.list_head_home_diaper_time_unit)
    SupportTextView listHeadHomeDiaperTimeUnit;

    @BindView(R.id.list_head_home_diaper_unit)
    SupportTextView listHeadHomeDiaperUnit;

    @BindView(R.id.list_head_home_bottles_time_tips)
    SupportTextView listHeadHomeBottlesTimeTips;

    @BindView(R.id.list_head_home_bottles_time_unit)
    SupportTextView listHeadHomeBottlesTimeUnit;

    @BindView(R.id.list_head_home_bottles_unit)
    SupportTextView listHeadHomeBottlesUnit;

    @BindView(R.id.list_head_home_snacks_time_tips)
    SupportTextView listHeadHomeSnacksTimeTips;

    @BindView(R.id.list_head_home_snacks_time_unit)
    SupportTextView listHeadHomeSnacksTimeUnit;

    @BindView(R.id.list_head_home_snacks_unit)
    SupportTextView listHeadHomeSnacksUnit;

    /**
     * Of triangleContainer1 to triangleContainer4, at most one is VISIBLE: the one under the
     * selected tile. All four are INVISIBLE when no tile is selected.
     */
    @BindView(R.id.triangle_container)
    LinearLayout triangleContainer;

    @BindView(R.id.triangle_container_1)
    LinearLayout triangleContainer1;

    @BindView(R.id.triangle_container_2)
    LinearLayout triangleContainer2;

    @BindView(R.id.triangle_container_3)
    LinearLayout triangleContainer3;

    @BindView(R.id.triangle_container_4)
    LinearLayout triangleContainer4;

    /**
     * Created in the constructor and passed only by scaleUI, so only tile toggles trigger a data
     * load when their animation ends.
     */
    private AnimatorListenerAdapter scaleListener;
    /**
     * The same duration is used for both the header animator and the puller animator in
     * scaleHeight, so the two move together.
     */
    private int mScaleDuration = 150;

    /**
     * Stays -1 until initView reads it from resources. It includes mTempContainerHeight when a
     * temperature device is bound to the current baby.
     */
    private int mExpandHeight = -1;

    private int mCollapseHeight = -1;

    /**
     * Pull-down offset in pixels at which dragging the refresh header also expands the summary
     * header. It is compared with the offset from onHeaderMoving.
     */
    private int mTriggerDistance = -1;

    private int mTempContainerHeight = -1;

    /**
     * Puller margin used when the header opens. The collapsed value below is applied negated when
     * the header closes.
     */
    private int defaultPullerMarginBottom = -1;

    private int defaultPullerMarginBottomColl = -1;

    private boolean ifNeedRefresh = true;

    private int mActionBarSelectState = -1; //-1=None,acivity; 0=sleep,1=diaper,2=bottle,3=snacks

    /**
     * Passed to the presenter as the list filter. It is written only by
     * getDataWithActionSelectState and resetActionAreaUI, and the value 0 also lets
     * onActivityItemDataChangeEvent insert rows of any type.
     */
    private int mNoteType = 0; //0=all,4=sleep,5=snacks,17=bottle,18=diaper

    /**
     * Created lazily by getRecyclerViewAdapter. Every other method dereferences it without a null
     * check, so they rely on that call having happened first.
     */
    private HomeAdapter mHomeAdapter;

    /**
     * These two are public statics, so they are shared by every instance and visible to other
     * classes. This class only sets them to zero, on a page-1 request and in onDestroy.
     */
    public static long mLastStartTime = 0;

    public static long mLastEndTime = 0;

    /**
     * Stays true until the first onGetActivityData. While it is true, pulling the list does not
     * expand the header, so the startup autoRefresh leaves the header collapsed. OnBabySwitch sets
     * it back to true.
     */
    private boolean isFirstInit = true;

    /**
     * The last summary read from HawkUtils, or null when none is stored. resetSleepUiAndData uses
     * it to restore the sleep count after a timer stops.
     */
    private ActivitySummaryEntity mSummaryEntity;

    /**
     * Inflated with a 90dp height whenever unread messages arrive, and added as the adapter's
     * header view.
     */
    private LinearLayout mHeaderMessageLinearLayout;

    private LinearLayout mHeaderSystemLinearLayout; //system message not in use .

    /**
     * Each binder is null until onServiceConnected receives it for that service.
     */
    private SleepingTimerService.SleepingTimerServiceBinder sleepingTimerServiceBinder;

    private NursingTimerService.NursingTimerServiceBinder nursingTimerServiceBinder;

    /**
     * Hold an action that arrived after bindService was requested but before the binder connected.
     * onServiceConnected delivers it and clears it, and a newer action overwrites an undelivered
     * one.
     */
    private Intent mPendingNursingIntent;

    private Intent mPendingSleepingIntent;

    private long mSleepingStartTime;

    /**
     * Seconds from the latest sleep tick, capped at maxDuration. It is reset to zero when the
     * sleep timer stops.
     */
    private long mSleepingDuration;

    /**
     * These flags hold the return value of bindService, so true means a bind was requested, not
     * that the service is alive. Later actions then reuse the binder or queue an intent, and
     * onDestroy unbinds only when one of the flags is set.
     */
    private boolean mNursingTimerServiceIsRunning;

    private boolean mSleepingTimerServiceIsRunning;

    private SleepingTimerActionEntity sleepingTimerEntity;

    /**
     * Makes the wave start once per drag instead of on every onHeaderMoving callback. It is
     * cleared when the header offset returns to 0.
     */
    private boolean isPlayed = false;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, both on mContext.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    private boolean mNursingTimerIsRunning = false;

    /**
     * Set from the timer action events: action 0 sets it true, and actions 1 and 2 set it false.
     * The sleep flag also decides whether the sleep tile shows a count or a running time.
     */
    private boolean mSleepTimerIsRunning = false;

    /**
     * 23*3600 + 59*60 + 59 = 86399 seconds. Sleep ticks are clamped to this value so the tile
     * never shows more than 23:59.
     */
    private int maxDuration = (23 * 60 * 60 + 59 * 60 + 59); //23:59:59

    /**
     * Each of these holds the last editor dialog of its kind. onItemChildClick creates a new
     * instance on every tap instead of reusing the old one.
     */
    private EntryBottleFragment entryBottleFragment;

    private EntryBottleAuto2Fragment entryBottleAutoFragment;

    private EntryDiaperFragment entryDiaperFragment;

    private EntryNurseManualFragment entryNurseManualFragment;

    private EntryNurseTimerFragment entryNurseTimerFragment;

    private EntrySleepFragment entrySleepFragment;

    private EntrySleepTimerFragment entrySleepTimerFragment;

    private EntrySnacksFragment entrySnacksFragment;

    private EntryGrowthFragment entryGrowthFragment;

    private EntryPumpFragment entryPumpFragment;

    /**
     * Cast from getActivity in onCreate, so the host must be a MainActivity. syncLocalData calls
     * its onRefresh before every local sync.
     */
    private MainActivity mainActivity;

    /**
     * These temperature strip views are filled only by setTempContainerData.
     */
    @BindView(R.id.m_temp_update_text)
    SupportTextView roomTempUpdatedAtTextView;

    @BindView(R.id.room_status_temperature_room)
    SupportTextView roomStatusTemperatureRoom;

    @BindView(R.id.room_status_wet)
    SupportTextView roomStatusWet;

    @BindView(R.id.room_status_temperature_outdoor)
    SupportTextView roomStatusTemperatureOutdoor;


    @BindView(R.id.room_status_temperature_outdoor_tip)
    SupportTextView roomStatusTemperatureOutdoorTip;


    @BindView(R.id.room_status_aqi)
    SupportTextView roomStatusAqi;


    @BindView(R.id.room_status_aqi_tip)
    SupportTextView roomStatusAqiTip;

    /**
     * Posted 500 ms after each sleep tick, which has just shown the colon. It hides the colon only
     * if the timer is still running, so the colon blinks while timing and a stopped timer leaves
     * the count visible.
     */
    private Runnable mDelayUpdateColon = new Runnable() {
        @Override
        public void run() {
            if (mSleepTimerIsRunning) {
                mTextSleepAmount.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * scaleListener needs the fields of this instance, so it is built here once. scaleUI then
     * reuses it for every tile toggle.
     */
    public MainFragment() {
        scaleListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The header's final height picks the load path. At mExpandHeight (a tile is
                // selected), isTrigger makes getDataWithActionSelectState request the current page
                // directly. At any other height it restarts from page 1 with a local sync.
                boolean isTrigger = false;
                if (mCollBar.getLayoutParams().height == mExpandHeight) {
                    isTrigger = true;
                } else if (mCollBar.getLayoutParams().height == mCollapseHeight) {

                }

                getDataWithActionSelectState(isTrigger);
            }
        };
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Builds a square icon whose side is one fourteenth of the screen width, with 2dp padding on
     * each side. For example, a 1080 px wide screen gives 1080 / 14 = 77 px by integer division.
     */
    private ImageView getImageView() {
        ImageView imageView = new ImageView(mContext);
        int screenWidth = ScreenUtils.getScreenWidth() / 14;
        int padding = SmartUtil.dp2px(2);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth));
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }

    /**
     * Built over the inherited mDataList. Repeated calls return the same adapter, so every method
     * in this class works on a single instance.
     */
    @Override
    protected HomeAdapter getRecyclerViewAdapter() {
        if (mHomeAdapter == null) {
            mHomeAdapter = new HomeAdapter(mContext, mDataList);
        }
        return mHomeAdapter;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * A page-1 request clears the static time bounds and goes through syncLocalData(true), so
     * local records are synced before the presenter reloads both list and summary. Later pages go
     * straight to the presenter with the current mNoteType filter.
     */
    @Override
    protected void initListRequest(int page) {
        super.initListRequest(page);
        mCurrentPage = page;
        if (page == 1) {
            mLastStartTime = 0;
            mLastEndTime = 0;
            syncLocalData(true);
        } else {
            mPresenter.getActivityData(mNoteType, mCurrentPage);
        }
    }

    /**
     * Gives the presenter this fragment as its view, so the presenter's results come back through
     * the HomeContract callbacks below.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    /**
     * Runs at first setup and again from OnBabySwitch. Both header heights are re-read from
     * resources on every run, so the temperature strip height is added at most once per run.
     */
    @Override
    protected void initView() {
        setEmptyErrorViewData(R.drawable.icon_default_empty_icon, mContext.getResources().getString(R.string.tip_empty_activity));

        mCollapseHeight = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_fragment_coll_bar_height);

        mExpandHeight = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_fragment_coll_bar_expand_height);

        defaultPullerMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_puller_margin_bottom);

        defaultPullerMarginBottomColl = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_puller_margin_bottom_coll);

        mTriggerDistance = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_expand_head_trigger);

        mTempContainerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_temp_container_height);

        // SmartRefreshLayout takes the header height in dp. With a trigger rate of 0.7, a refresh
        // fires once the header is dragged 60 * 0.7 = 42dp, and the drag can stretch to 3 * 60 =
        // 180dp.
        mSmartRefreshLayout.setHeaderHeight(60);
        mSmartRefreshLayout.setHeaderTriggerRate(.7f);
        mSmartRefreshLayout.setHeaderMaxDragRate(3);
        // The header is redrawn at once from the stored summary. The sync, the temperature request
        // and the notification request for the current baby id then run, and their results arrive
        // through the callbacks below.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtils.e("刷新");
                setSummaryData();
                syncLocalData(true);
                mPresenter.getCareTemperatureData(CommonHawkUtils.getBabyId());
                mPresenter.getNotificationInfo(CommonHawkUtils.getBabyId());
            }
        });

        mSmartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if (!isFirstInit) {
                    // Pulling past mTriggerDistance expands the summary header once per drag.
                    // isTrig is cleared only when the offset returns to 0, which stops the expand
                    // animation from restarting on every move event.
                    if ((offset >= mTriggerDistance) && !isTrig) {
                        isTrig = true;
                        scaleHeight(true, null);
                        ifNeedRefresh = false;
                    } else if (offset == 0) {
                        isTrig = false;
                    }
                }

                // The wave starts on the first positive offset of a drag and stops when the header
                // is back at 0. The null checks cover callbacks that arrive while the view is not
                // bound.
                if (offset > 0 && !isPlayed) {
                    isPlayed = true;
                    if (null != mWaveView) {
                        mWaveView.start();
                    }
                } else {
                    if (offset == 0) {
                        isPlayed = false;
                        if (null != mWaveView) {
                            mWaveView.stop();
                        }
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        setTextViewFont();

        mSleepContainer.setOnClickListener(this);
        mDiaperContainer.setOnClickListener(this);
        mBottleContainer.setOnClickListener(this);
        mSnacksContainer.setOnClickListener(this);
        // App bar offsets are negative when it scrolls up. When no tile is selected and the bar
        // has scrolled up by at least mExpandHeight, the header is collapsed: with mExpandHeight
        // 600, any offset of -600 or less collapses it.
        mAppbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            if (mActionBarSelectState == -1) {
                if (offset <= -mExpandHeight) {
                    scaleHeight(false, null);
                }
            }
        });

        // The strip is shown only if a bound device is stored, a baby id is set, the device's baby
        // id matches it ignoring case, and the device is a temperature device. Any other case uses
        // the plain heights and hides the strip.
        CareTemperatureEntity currentRoomBindTemperatureDevice = HawkUtils.getCurrentRoomBindTemperatureDevice();
        if (currentRoomBindTemperatureDevice != null && !TextUtils.isEmpty(CommonHawkUtils.getBabyId()) && CommonHawkUtils.getBabyId().equalsIgnoreCase(currentRoomBindTemperatureDevice.getBabyId())
                && currentRoomBindTemperatureDevice.isTempDevice()
        ) {
            // Both heights grow by the strip height. For example, a 200 px collapsed height with a
            // 120 px strip becomes 320 px, and the expanded height grows by the same amount.
            mCollapseHeight += mTempContainerHeight;
            mExpandHeight += mTempContainerHeight;
            // The height is set directly, without animation, so the header starts at the right
            // size.
            mCollBar.getLayoutParams().height = mCollapseHeight;
            mCollBar.requestLayout();
            setTempContainerData(currentRoomBindTemperatureDevice);
        } else {
            mCollapseHeight = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_fragment_coll_bar_height);
            mExpandHeight = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_fragment_coll_bar_expand_height);
            mCollBar.getLayoutParams().height = mCollapseHeight;
            mCollBar.requestLayout();
            mTempContainer.setVisibility(View.GONE);
        }

        // Fires the onRefresh listener set above, so the first load takes the same path as a
        // manual pull.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Count numbers use the black weight. Times, units and tips use the bold weight.
     */
    private void setTextViewFont() {
        mTextSleepAmount.setFont(R.integer.fontBlack);
        mTextBottlesAmount.setFont(R.integer.fontBlack);
        mTextDiaperAmount.setFont(R.integer.fontBlack);
        mTextSnacksAmount.setFont(R.integer.fontBlack);

        mTextSleepAmountH.setFont(R.integer.fontBlack);
        mTextSleepAmountM.setFont(R.integer.fontBlack);

        mSummarySleepTime.setFont(R.integer.fontBold);
        listHeadHomeSleepUnit.setFont(R.integer.fontBold);
        listHeadHomeSleepTimeTips.setFont(R.integer.fontBold);
        listHeadHomeSleepTimeUnit.setFont(R.integer.fontBold);

        mSummaryDiaperTime.setFont(R.integer.fontBold);
        listHeadHomeDiaperTimeTips.setFont(R.integer.fontBold);
        listHeadHomeDiaperTimeUnit.setFont(R.integer.fontBold);
        listHeadHomeDiaperUnit.setFont(R.integer.fontBold);

        mSummaryBottlesTime.setFont(R.integer.fontBold);
        listHeadHomeBottlesTimeTips.setFont(R.integer.fontBold);
        listHeadHomeBottlesTimeUnit.setFont(R.integer.fontBold);
        listHeadHomeBottlesUnit.setFont(R.integer.fontBold);

        mSummarySnacksTime.setFont(R.integer.fontBold);
        listHeadHomeSnacksTimeTips.setFont(R.integer.fontBold);
        listHeadHomeSnacksTimeUnit.setFont(R.integer.fontBold);
        listHeadHomeSnacksUnit.setFont(R.integer.fontBold);
    }

    /**
     * Animates the header from its current layout height, which may be mid-animation, to the
     * target height. The layout params are rewritten and a layout requested on every frame, over
     * mScaleDuration with linear timing.
     */
    private void scaleHeight(boolean open, AnimatorListenerAdapter listenerAdapter) {
        int toHeight = open ? mExpandHeight : mCollapseHeight;
        int bottomMarginPuller = open ? defaultPullerMarginBottom : -defaultPullerMarginBottomColl;
        ValueAnimator animator = ValueAnimator.ofInt(mCollBar.getLayoutParams().height, toHeight);
        animator.setDuration(mScaleDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            mCollBar.getLayoutParams().height = (int) animation.getAnimatedValue();
            mCollBar.requestLayout();
        });

        // The listener goes only on the header animator, so any data load starts when the header,
        // not the puller, finishes.
        if (listenerAdapter != null) {
            animator.addListener(listenerAdapter);
        }
        animator.start();

        // The puller margin is animated in parallel, to defaultPullerMarginBottom when opening and
        // to -defaultPullerMarginBottomColl when closing. The puller is skipped while hidden.
        if (mPuller.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPuller.getLayoutParams();
            ValueAnimator animatorPuller = ValueAnimator.ofInt(layoutParams.bottomMargin, bottomMarginPuller);
            animatorPuller.setDuration(mScaleDuration);
            animatorPuller.setInterpolator(new LinearInterpolator());
            animatorPuller.addUpdateListener(animation -> {
                layoutParams.bottomMargin = (int) animation.getAnimatedValue();
                mPuller.requestLayout();
            });
            animatorPuller.start();
        }
    }

    /**
     * Set when a pull expands the header and cleared when the pull offset returns to 0, so one
     * drag expands the header at most once.
     */
    private boolean isTrig = false;

    /**
     * Reloads the tapped row from LitePal instead of trusting the adapter's copy, so editors and
     * deletion work on the stored state. Which view was tapped then decides whether to delete,
     * show the image, or open an editor for that note type.
     */
    @Override
    public void onItemChildClick( @NonNull BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The query matches on dataTime alone and takes the first hit. Throughout this class
        // dataTime acts as the row key.
        ActivityItemData dataFromDB = DataSupport.where("dataTime = ?", "" + mHomeAdapter.getData().get(position).getDataTime()).findFirst(ActivityItemData.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_INIT_DATA", dataFromDB);

        // If no stored row matches, the list is just rebound and nothing opens.
        if (dataFromDB == null) {
            mHomeAdapter.notifyDataSetChanged();
            return;
        }

        // Only rows that allow editing can be deleted. The swipe layout is closed without
        // animation before the row is removed, so a recycled holder is not left open.
        if (view.getId() == R.id.delete) {
            if (dataFromDB.isAllowEdit()) {
                SwipeLayout swipeLayout = (SwipeLayout) mHomeAdapter.getViewByPosition(recyclerView, position, R.id.m_main_list_item_swipe);

                if (null != swipeLayout) {
                    swipeLayout.close(false);
                }

                deleteActivityItemData(dataFromDB);

            } else {
                //动态添加的录入数据需要子看护者授权才能删除
                ToastUtils.showLong(R.string.tip_can_not_edit_data_entered_by_childcare);
            }

        } else if (view.getId() == R.id.item_cover_image_view) {
            // The image viewer receives a one-element list holding the record's getImgs value.
            Intent intent = new Intent(mContext, ImageDetailActivity.class);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(dataFromDB.getImgs());
            intent.putStringArrayListExtra(ImageDetailActivity.URLS, urls);
            startActivity(intent);
        }else {
            // Note types 0, 1 and 2 open nothing. Every other handled type opens its editor with
            // EXTRA_INIT_DATA and posts the header title with type 0.
            if (dataFromDB.getNoteType() == 0 || dataFromDB.getNoteType() == 1 || dataFromDB.getNoteType() == 2) {
                
            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_GROWTH) {
                String title = mContext.getResources().getString(R.string.title_growth);
                entryGrowthFragment = new EntryGrowthFragment();
                entryGrowthFragment.setArguments(bundle);
                entryGrowthFragment.show(getChildFragmentManager(), EntryGrowthFragment.class.getSimpleName());
                updateMainTitle(title, 0);
            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {
                String title;
                // A sleep record whose status is TIMER_STATUS_TIMING opens the timer editor so the
                // running timer can continue. Any other status opens the manual editor.
                if (dataFromDB.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                    title = mContext.getResources().getString(R.string.title_sleep);
                    //看护者添加的睡眠含开始时间，当睡眠是进行中状态打开时定时器需要
                    entrySleepTimerFragment = new EntrySleepTimerFragment();
                    entrySleepTimerFragment.setArguments(bundle);
                    entrySleepTimerFragment.show(getChildFragmentManager(), EntrySleepTimerFragment.class.getSimpleName());
                } else {
                    title = mContext.getResources().getString(R.string.title_sleep);
                    entrySleepFragment = new EntrySleepFragment();
                    entrySleepFragment.setArguments(bundle);
                    entrySleepFragment.show(getChildFragmentManager(), EntrySleepFragment.class.getSimpleName());
                }
                updateMainTitle(title, 0);

            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {
                String title = mContext.getResources().getString(R.string.title_snacks);
                entrySnacksFragment = new EntrySnacksFragment();
                entrySnacksFragment.setArguments(bundle);
                entrySnacksFragment.show(getChildFragmentManager(), EntrySnacksFragment.class.getSimpleName());
                updateMainTitle(title, 0);

            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_DIAPER) {
                String title = mContext.getResources().getString(R.string.title_diaper);
                entryDiaperFragment = new EntryDiaperFragment();
                entryDiaperFragment.setArguments(bundle);
                entryDiaperFragment.show(getChildFragmentManager(), EntryDiaperFragment.class.getSimpleName());
                updateMainTitle(title, 0);
            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_PUMP) {
                String title = mContext.getResources().getString(R.string.title_pump);
                entryPumpFragment = new EntryPumpFragment();
                entryPumpFragment.setArguments(bundle);
                entryPumpFragment.show(getChildFragmentManager(), EntryPumpFragment.class.getSimpleName());
                updateMainTitle(title, 0);
            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_NURSING) {
                String title = mContext.getResources().getString(R.string.title_nurse);

                // Nursing follows the same rule: a record in TIMER_STATUS_TIMING opens the timer
                // editor, and any other status opens the manual editor.
                if (dataFromDB.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                    entryNurseTimerFragment = new EntryNurseTimerFragment();
                    entryNurseTimerFragment.setArguments(bundle);
                    entryNurseTimerFragment.show(getChildFragmentManager(), EntryNurseTimerFragment.class.getSimpleName());
                } else {
                    entryNurseManualFragment = new EntryNurseManualFragment();
                    entryNurseManualFragment.setArguments(bundle);
                    entryNurseManualFragment.show(getChildFragmentManager(), EntryNurseManualFragment.class.getSimpleName());

                }
                updateMainTitle(title, 0);
            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_BOTTLE) {
                String title;
                // Bottle records marked automatic open the auto editor under the title_mia string.
                // Manual ones open the plain bottle editor.
                if (dataFromDB.isAutomatic()) {
                    title = mContext.getResources().getString(R.string.title_mia);
                    entryBottleAutoFragment = new EntryBottleAuto2Fragment();
                    entryBottleAutoFragment.setArguments(bundle);
                    entryBottleAutoFragment.show(getChildFragmentManager(), EntryBottleAuto2Fragment.class.getSimpleName());
                } else {
                    title = mContext.getResources().getString(R.string.title_bottle);
                    entryBottleFragment = new EntryBottleFragment();
                    entryBottleFragment.setArguments(bundle);
                    entryBottleFragment.show(getChildFragmentManager(), EntryBottleFragment.class.getSimpleName());
                }
                updateMainTitle(title, 0);
            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_WATER) {
                String title = mContext.getResources().getString(R.string.title_bottle);
                entryBottleFragment = new EntryBottleFragment();
                entryBottleFragment.setArguments(bundle);
                entryBottleFragment.show(getChildFragmentManager(), EntryBottleFragment.class.getSimpleName());
                updateMainTitle(title, 0);
            } else if (dataFromDB.getNoteType() == ActivityItemData.NOTE_TYPE_POTTY) {
                String title = mContext.getResources().getString(R.string.title_pump);
                entryDiaperFragment = new EntryDiaperFragment();
                entryDiaperFragment.setArguments(bundle);
                entryDiaperFragment.show(getChildFragmentManager(), EntryDiaperFragment.class.getSimpleName());
                updateMainTitle(title, 0);
            }
        }
    }

    /**
     * Posts the title on the default EventBus for whichever subscriber handles
     * UpdateMainTitleEvent.
     */
    private void updateMainTitle(String title, int type) {
        EventBus.getDefault().post(new UpdateMainTitleEvent(title, type));
    }

    /**
     * Reads the summary from HawkUtils, not from any presenter argument, so every caller shows
     * whatever was last stored there.
     */
    private void setSummaryData() {

        mSummaryEntity = HawkUtils.getSummaryData();

        if (null != mSummaryEntity) {

            mTextSleepAmount.setVisibility(View.VISIBLE);

            // While the sleep timer runs, this view holds the colon, so the count must not
            // overwrite it.
            if (!mSleepTimerIsRunning) {
                mTextSleepAmount.setText("" + mSummaryEntity.getData().getSleepData().getSleepTotalCount());
            }

            mTextSnacksAmount.setText("" + mSummaryEntity.getData().getSnackData().getSnackTotalCount());

            // Room type 1 reads the toilet and water beans in place of the diaper and bottle
            // beans, for both counts and times.
            if (CommonHawkUtils.getCurrentBabyEntity().getRoomtype() == 1) {
                mTextDiaperAmount.setText("" + mSummaryEntity.getData().getToiletDataBean().getTotalCount());
                mTextBottlesAmount.setText("" + mSummaryEntity.getData().getWaterDataBean().getTotalCount());
            } else {
                mTextDiaperAmount.setText("" + mSummaryEntity.getData().getDiaperData().getDiaperTotalCount());
                mTextBottlesAmount.setText("" + mSummaryEntity.getData().getBottleData().getFeedingTotalCount());
            }

            // Stored "last" times are in seconds and now is in milliseconds, so each last time is
            // scaled by 1000 before subtracting. For example, now = 10,000,000 ms and last = 6,400
            // s give (10,000,000 - 6,400,000) / 1000 = 3,600 s, which sec2HrMin splits into two
            // parts joined with a colon.
            long now = System.currentTimeMillis();

            if (mSummaryEntity.getData().getSleepData().getLastSleepTime() != 0) {
                String[] sleepTimeLast = TimeUtils2.sec2HrMin((int) ((now - mSummaryEntity.getData().getSleepData().getLastSleepTime() * 1000L) / 1000L));
                mSummarySleepTime.setText(sleepTimeLast[0] + ":" + sleepTimeLast[1]);
            } else {
                mSummarySleepTime.setText("-");
            }

            if (CommonHawkUtils.getCurrentBabyEntity().getRoomtype() == 1) {
                // For room type 1 the water time shows a dash when the water total count is 0. The
                // toilet time shows a dash when its last time is 0.
                if (mSummaryEntity.getData().getWaterDataBean().getTotalCount() != 0) {
                    String[] bottlesTimeLast = TimeUtils2.sec2HrMin((int) ((now - mSummaryEntity.getData().getWaterDataBean().getLastDataTime() * 1000L) / 1000L));
                    mSummaryBottlesTime.setText(bottlesTimeLast[0] + ":" + bottlesTimeLast[1]);
                } else {
                    mSummaryBottlesTime.setText("-");
                }

                if (mSummaryEntity.getData().getToiletDataBean().getLastDataTime() != 0) {
                    String[] daiperTimeLast = TimeUtils2.sec2HrMin((int) ((now - mSummaryEntity.getData().getToiletDataBean().getLastDataTime() * 1000L) / 1000L));
                    mSummaryDiaperTime.setText(daiperTimeLast[0] + ":" + daiperTimeLast[1]);
                } else {
                    mSummaryDiaperTime.setText("-");
                }
            } else {
                if (mSummaryEntity.getData().getBottleData().getLastFeedingTime() != 0) {
                    String[] bottlesTimeLast = TimeUtils2.sec2HrMin((int) ((now - mSummaryEntity.getData().getBottleData().getLastFeedingTime() * 1000L) / 1000L));
                    mSummaryBottlesTime.setText(bottlesTimeLast[0] + ":" + bottlesTimeLast[1]);
                } else {
                    mSummaryBottlesTime.setText("-");
                }

                if (mSummaryEntity.getData().getDiaperData().getLastDiaperTime() != 0) {
                    String[] daiperTimeLast = TimeUtils2.sec2HrMin((int) ((now - mSummaryEntity.getData().getDiaperData().getLastDiaperTime() * 1000L) / 1000L));
                    mSummaryDiaperTime.setText(daiperTimeLast[0] + ":" + daiperTimeLast[1]);
                } else {
                    mSummaryDiaperTime.setText("-");
                }
            }

            if (mSummaryEntity.getData().getSnackData().getLastSnackTime() != 0) {
                String[] snacksTimeLast = TimeUtils2.sec2HrMin((int) ((now - mSummaryEntity.getData().getSnackData().getLastSnackTime() * 1000L) / 1000L));
                mSummarySnacksTime.setText(snacksTimeLast[0] + ":" + snacksTimeLast[1]);
            } else {
                mSummarySnacksTime.setText("-");
            }

            // Icon rows are rebuilt from the same summary, with the two room-type variants again
            // choosing the beans.
            setSleepItemData(mSummaryEntity.getData().getSleepData().getDataList());
            setSnacksItemData(mSummaryEntity.getData().getSnackData().getDataList());
            if (CommonHawkUtils.getCurrentBabyEntity().getRoomtype() == 1) {
                setSummaryDiaperItemViewVisibleForToddler(mSummaryEntity.getData().getToiletDataBean().getDataList());
                setSummaryBottleItemViewForToddler(mSummaryEntity.getData().getWaterDataBean().getDataList());
            } else {
                setSummaryDiaperItemViewVisible(mSummaryEntity.getData().getDiaperData().getDataList());
                setSummaryBottleItemView(mSummaryEntity.getData().getBottleData().getDataList());
            }
        } else {
            // With no stored summary, every count shows 0, every time shows a dash and all icon
            // rows are emptied.
            mTextSleepAmount.setVisibility(View.VISIBLE);
            mTextSleepAmount.setText("0");
            mTextDiaperAmount.setText("0");
            mTextBottlesAmount.setText("0");
            mTextSnacksAmount.setText("0");

            mSummaryBottlesTime.setText("-");
            mSummaryDiaperTime.setText("-");
            mSummarySleepTime.setText("-");
            mSummarySnacksTime.setText("-");

            setSleepItemData(null);
            setSnacksItemData(null);
            if (CommonHawkUtils.getCurrentBabyEntity().getRoomtype() == 1) {
                setSummaryDiaperItemViewVisibleForToddler(null);
                setSummaryBottleItemViewForToddler(null);
            } else {
                setSummaryDiaperItemViewVisible(null);
                setSummaryBottleItemView(null);
            }
        }
    }

    /**
     * Only the list size matters for sleep and snack rows, and a null list counts as zero.
     */
    private void setSleepItemData(List<ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX> dataList) {
        setSummarySleepItemView(dataList != null ? dataList.size() : 0);
    }

    private void setSnacksItemData(List<ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean.DataListBeanXX> dataList) {
        setSummarySnackItemView(dataList != null ? dataList.size() : 0);
    }

    //show up to 8 diaper state icons, walking the list from its end
    private void setSummaryDiaperItemViewVisible(List<ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean.DataListBeanX> dataList) {
        mSummaryFlexDiaper.removeAllViews();
        if (dataList != null && dataList.size() != 0) {
            int size = dataList.size() > 8 ? 8 : dataList.size();

            // i starts at the list size and j at 0, and each pass reads element i-1. With 10 items
            // and the cap of 8, the icons come from indices 9 down to 2.
            for (int i = dataList.size(), j = 0; j < size; j++, i--) {
                ImageView imageView = getImageView();

                String diaperType = "";
                // Type 10 takes its label from getDiaperInfo and type 18 from getInfo. Any other
                // type keeps "", which getDiaperStateIcon maps to its fallback icon.
                if (dataList.get(i - 1).getNoteType() == 10) {
                    diaperType = dataList.get(i - 1).getDiaperInfo();
                } else if (dataList.get(i - 1).getNoteType() == 18) {
                    diaperType = dataList.get(i - 1).getInfo();
                }

                imageView.setImageResource(getDiaperStateIcon(diaperType));
                mSummaryFlexDiaper.addView(imageView);
            }
        }
    }

    /**
     * Same walk and cap as the method above, over the toilet beans used for room type 1.
     */
    private void setSummaryDiaperItemViewVisibleForToddler(List<ActivitySummaryEntity.ActivitySummaryItemEntity.ToiletDataBean.DataListBean> dataList) {
        mSummaryFlexDiaper.removeAllViews();
        if (dataList != null && dataList.size() != 0) {
            int size = dataList.size() > 8 ? 8 : dataList.size();

            for (int i = dataList.size(), j = 0; j < size; j++, i--) {
                ImageView imageView = getImageView();

                String diaperType = "";
                if (dataList.get(i - 1).getNoteType() == 10) {
                    diaperType = dataList.get(i - 1).getDiaperInfo();
                } else if (dataList.get(i - 1).getNoteType() == 18) {
                    diaperType = dataList.get(i - 1).getInfo();
                }

                imageView.setImageResource(getDiaperStateIcon(diaperType));
                mSummaryFlexDiaper.addView(imageView);
            }
        }
    }

    /**
     * Unlike the diaper rows, this walks forward from index 0 and takes at most the first eight
     * entries. A null list just leaves the row empty.
     */
    private void setSummaryBottleItemView(List<ActivitySummaryEntity.ActivitySummaryItemEntity.BottleDataBean.DataListBean> dataList) {

        mSummaryFlexBottle.removeAllViews();

        if (dataList != null) {
            int size = dataList.size() > 8 ? 8 : dataList.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = getImageView();
                // Type 14 and type 17 get their own icons. Any other type still adds an image
                // view, but one with no picture, so it takes up an empty slot.
                if (dataList.get(i).getNoteType() == 14) {
                    imageView.setImageResource(R.drawable.icon_bottle_empty);
                } else if(dataList.get(i).getNoteType() == 17){
                    imageView.setImageResource(R.drawable.icon_water_blue);
                }

                mSummaryFlexBottle.addView(imageView);
            }
        }
    }

    /**
     * Same forward walk and cap of eight, over the water beans used for room type 1.
     */
    private void setSummaryBottleItemViewForToddler(List<ActivitySummaryEntity.ActivitySummaryItemEntity.WaterDataBean.DataListBean> dataList) {

        mSummaryFlexBottle.removeAllViews();

        if (dataList != null) {
            int size = dataList.size() > 8 ? 8 : dataList.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = getImageView();
                if (dataList.get(i).getNoteType() == 14) {
                    imageView.setImageResource(R.drawable.icon_bottle_empty);
                } else if(dataList.get(i).getNoteType() == 17){
                    imageView.setImageResource(R.drawable.icon_water_blue);
                }

                mSummaryFlexBottle.addView(imageView);
            }
        }
    }

    /**
     * Draws one sleep icon per entry, capped at eight. For example, a size of 11 gives 8 icons.
     */
    private void setSummarySleepItemView(int size) {
        size = size > 8 ? 8 : size;

        mSummaryFlexSleep.removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView imageView = getImageView();

            imageView.setImageResource(R.drawable.icon_bg_blue_z);
            mSummaryFlexSleep.addView(imageView);
        }
    }

    /**
     * Draws one snack icon per entry, with the same cap of eight.
     */
    private void setSummarySnackItemView(int size) {
        size = size > 8 ? 8 : size;

        mSummaryFlexSnack.removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView imageView = getImageView();

            imageView.setImageResource(R.drawable.icon_snacks);
            mSummaryFlexSnack.addView(imageView);
        }
    }

    /**
     * Marks the first load again so the reload doesn't expand the header, clears the tile
     * selection and collapses the header. It then reruns initView, which checks the temperature
     * device against the new baby and starts an autoRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBabySwitch(OnBabySwitchEvent event) {
        isFirstInit = true;
        resetActionAreaUI();
        initView();
    }

    /**
     * Tapping the selected tile clears the selection (-1), and tapping any other tile selects it.
     * The bar UI is updated and the list emptied before scaleUI starts the animation, because the
     * reload happens only when that animation ends.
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
            case R.id.m_diaper_container:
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
            case R.id.m_snacks_container:
                if (mActionBarSelectState == 3) {
                    mActionBarSelectState = -1;
                } else {
                    mActionBarSelectState = 3;
                }
                break;
        }
        changeActionBarUI();
        clearAdapterData();
        scaleUI();
    }

    /**
     * Maps the selection to a filter: none to 0, sleep tile to NOTE_TYPE_SLEEP, diaper tile to
     * NOTE_TYPE_POTTY, bottle tile to NOTE_TYPE_WATER, snack tile to NOTE_TYPE_FOOD_SNACKS. It
     * also sets the inherited isRefreshMode before loading.
     */
    private void getDataWithActionSelectState(boolean open) {

        isRefreshMode = true;

        if (mActionBarSelectState == -1) {
            mNoteType = 0;
        } else if (mActionBarSelectState == 0) {
            mNoteType = ActivityItemData.NOTE_TYPE_SLEEP;
        } else if (mActionBarSelectState == 1) {
            mNoteType = ActivityItemData.NOTE_TYPE_POTTY;
        } else if (mActionBarSelectState == 2) {
            mNoteType = ActivityItemData.NOTE_TYPE_WATER;
        } else if (mActionBarSelectState == 3) {
            mNoteType = ActivityItemData.NOTE_TYPE_FOOD_SNACKS;
        }

        // When open, the presenter is asked for mCurrentPage, which clearAdapterData has already
        // reset to 1. When closed, the load goes through initListRequest(1) so local data is
        // synced first.
        if (open) {
            mPresenter.getActivityData(mNoteType, mCurrentPage);
        } else {
            initListRequest(1);
        }
    }

    /**
     * Expands for a selected tile and collapses otherwise. Both calls pass scaleListener, so the
     * reload follows the animation.
     */
    private void scaleUI() {
        if (mActionBarSelectState == -1) {
            scaleHeight(false, scaleListener);
        } else {
            scaleHeight(true, scaleListener);
        }
    }

    /**
     * With no selection the puller is shown, all triangles hidden, every tile fully opaque and the
     * icon rows emptied. With a selection the chosen tile stays opaque, the others drop to 0.5
     * alpha, the puller hides and only that tile's triangle shows.
     */
    private void changeActionBarUI() {
        if (mActionBarSelectState == -1) {
            mPuller.setVisibility(View.VISIBLE);

            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);

            mSleepContainer.setAlpha(1.0f);
            mDiaperContainer.setAlpha(1.0f);
            mBottleContainer.setAlpha(1.0f);
            mSnacksContainer.setAlpha(1.0f);


            // Passing null empties the rows. They are filled again the next time setSummaryData
            // runs.
            setSleepItemData(null);
            setSnacksItemData(null);
            if (CommonHawkUtils.getCurrentBabyEntity().getRoomtype() == 1) {
                setSummaryDiaperItemViewVisibleForToddler(null);
                setSummaryBottleItemViewForToddler(null);
            } else {
                setSummaryDiaperItemViewVisible(null);
                setSummaryBottleItemView(null);
            }

        } else if (mActionBarSelectState == 0) {

            mSleepContainer.setAlpha(1.0f);
            mDiaperContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(0.5f);
            mSnacksContainer.setAlpha(0.5f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.VISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);

        } else if (mActionBarSelectState == 1) {
            mSleepContainer.setAlpha(0.5f);
            mDiaperContainer.setAlpha(1.0f);
            mBottleContainer.setAlpha(0.5f);
            mSnacksContainer.setAlpha(0.5f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.VISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);

        } else if (mActionBarSelectState == 2) {
            mSleepContainer.setAlpha(0.5f);
            mDiaperContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(1.0f);
            mSnacksContainer.setAlpha(0.5f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.VISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);
        } else if (mActionBarSelectState == 3) {
            mSleepContainer.setAlpha(0.5f);
            mDiaperContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(0.5f);
            mSnacksContainer.setAlpha(1.0f);

            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the page to the base list handling. The first successful load clears isFirstInit,
     * which turns on pull-to-expand.
     */
    @Override
    public void onGetActivityData(List<ActivityItemData> dataList, int curPage) {
        resetStateWhenLoadDataSuccess(dataList);
        if (isFirstInit) {
            isFirstInit = false;
        }
    }

    /**
     * Also resets paging to page 1. No listener is passed to scaleHeight, so nothing is loaded
     * from here; OnBabySwitch's call to initView performs the reload.
     */
    private void resetActionAreaUI() {

        mActionBarSelectState = -1;

        mNoteType = 0;

        mCurrentPage = 1;

        changeActionBarUI();

        if (mActionBarSelectState == -1) {
            scaleHeight(false, null);
        } else {
            scaleHeight(true, null);
        }
    }

    /**
     * Resets paging and empties the adapter before a filtered reload, so rows of the previous
     * filter never mix with the new result.
     */
    private void clearAdapterData() {
        mCurrentPage = 1;

        mHomeAdapter.getData().clear();
        mHomeAdapter.notifyDataSetChanged();
        autoRefreshAnimationOnly();
    }

    /**
     * The null checks cover presenter calls that arrive while the view is not bound. Only the
     * refresh animation is shown, so the onRefresh listener does not fire.
     */
    @Override
    public void showWaiting() {
        if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout.autoRefreshAnimationOnly();
        }
    }

    /**
     * Errors only stop the refresh spinner. No message is shown here.
     */
    @Override
    public void showErrorTip(int code, String msg) {
        dismissWaiting();
    }

    @Override
    public void dismissWaiting() {
        if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * EventBus registration happens here and is released in onDestroy. The cast assumes the host
     * activity is MainActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * Listens for the platform connectivity broadcast on mContext. onDestroy unregisters the same
     * receiver instance.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkChangeReceiver = new NetworkChangeReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Statics are cleared and both timers closed through their binders, if connected, before the
     * services are unbound and stopped. Stopping the services needs their binders still usable.
     */
    @Override
    public void onDestroy() {
        mLastEndTime = 0;
        mLastStartTime = 0;
        if (null != sleepingTimerServiceBinder) {
            sleepingTimerServiceBinder.closeTimer();
        }
        if (null != nursingTimerServiceBinder) {
            nursingTimerServiceBinder.closeTimer();
        }
        // A single unbindService(this) covers both services, because both were bound with this
        // same connection object. It is skipped when neither bind was requested.
        if (mNursingTimerServiceIsRunning || mSleepingTimerServiceIsRunning) {
            mContext.unbindService(this);
        }
        // The services are stopped whether or not a bind was requested.
        mContext.stopService(new Intent(mContext, SleepingTimerService.class));
        mContext.stopService(new Intent(mContext, NursingTimerService.class));
        mWaveView.stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mContext.unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    /**
     * Only actions 0 and 2 change the list, and other actions are ignored. The stored record is
     * looked up by the event's old dataTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityItemDataChangeEvent(ActivityItemDataChangeEvent event) {
        LogUtils.e(event.toString());
        List<ActivityItemData> findList = DataSupport.where("datatime = ?", "" + event.getDataTime()).find(ActivityItemData.class);

        if (findList != null && findList.size() > 0) {
            ActivityItemData data = findList.get(0);

            if (event.getAction() == 0 || event.getAction() == 2) {

                // Adapter positions count header views (the message pager), so every notify call
                // adds the header child count to the data index.
                int headerCount = 0;
                if (mHomeAdapter != null && mHomeAdapter.getHeaderLayout() != null) {
                    headerCount = mHomeAdapter.getHeaderLayout().getChildCount();
                }

                final int position = getDataPositionByDataTime(data.getDataTime());

                // An existing row is removed first. If its time changed, calPosition works out the
                // new index on the list without it, and a result of -1 means the row now falls
                // past the loaded page, so it is only reported as removed. If the time is
                // unchanged, the row goes back in the same place and is rebound.
                if (position != -1) {
                    mHomeAdapter.getData().remove(position);
                    if (event.getNewDataTime() != event.getDataTime()) {
                        int mPosition = calPosition(event.getNewDataTime());
                        if (mPosition == -1) {
                            mHomeAdapter.notifyItemRemoved(position + headerCount);
                        } else {
                            mHomeAdapter.getData().add(mPosition, data);
                            mHomeAdapter.notifyItemMoved(position + headerCount, mPosition + headerCount);
                            mHomeAdapter.notifyItemChanged(mPosition + headerCount);
                        }
                    } else {
                        mHomeAdapter.getData().add(position, data);
                        mHomeAdapter.notifyItemChanged(position + headerCount);
                    }
                } else {
                    // A new row is inserted only when no filter is active or its type matches the
                    // filter. The scroll is posted 500 ms later so it runs after the full
                    // notifyDataSetChanged rebind.
                    if (mNoteType == 0 || data.getNoteType() == mNoteType) {
                        final int mPosition = calPosition(event.getDataTime());
                        if (mPosition != -1) {
                            mHomeAdapter.getData().add(mPosition, data);
                            mHomeAdapter.notifyDataSetChanged();

                            //delay 500ms, then scroll to the new item position

                            final int finalHeaderCount = headerCount;
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.scrollToPosition(mPosition + finalHeaderCount);
                                }
                            }, 500);
                        }
                    } else {
                        // A filtered-out row also skips the summary refresh below, because of the
                        // early return.
                        LogUtils.e("摘要区域已展开并选中，并且当前类型不同，新数据不再添加到列表");
                        return;
                    }
                }

                // Gives local midnight of today in seconds, by formatting now as yyyy-MM-dd and
                // parsing it back. At 15:30, for example, the result is the seconds value of 00:00
                // today.
                long todayUtc = TimeUtils.string2Millis(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) / 1000;
                // Only records from today onward with action 0 refresh the summary, with isAdd
                // true. Action 2 edits leave it alone.
                if (event.getDataTime() >= todayUtc && event.getAction() != 2) {
                    mPresenter.updateSummaryData(event.getDataTime(), true);
                }

            }
        }
    }

    /**
     * Removes the row from the list first, so the UI updates at once. It then asks the presenter
     * to adjust the summary with isAdd false, and to delete the record.
     */
    private void deleteActivityItemData(ActivityItemData data) {
        final int position = getDataPositionByDataTime(data.getDataTime());
        if (position != -1) {
            mHomeAdapter.getData().remove(position);
        }

        // When the last row goes, a full rebind is used instead of a single removal. Otherwise the
        // removal index is shifted by any header views.
        if (mHomeAdapter.getData().size() == 0) {
            mHomeAdapter.notifyDataSetChanged();
        } else {
            if (mHomeAdapter.getHeaderLayout() != null) {
                mHomeAdapter.notifyItemRemoved(position + mHomeAdapter.getHeaderLayout().getChildCount());
            } else {
                mHomeAdapter.notifyItemRemoved(position);
            }
        }

        mPresenter.updateSummaryData(data.getDataTime(), false);
        mPresenter.deleteActivityItemData(data);
    }

    /**
     * Once chat messages are read, the message pager header is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReadItEvent(ChatReadItEvent chatReadItEvent) {
        mHomeAdapter.removeAllHeaderView();
    }

    /**
     * Skipped while ChatActivity is on top. Otherwise the message is copied into a
     * NotificationInfoEntity; it goes to the front of the existing pager when a header is showing,
     * or builds the header through onUnReadMessageData when none is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatMessage(ChatEntity entity) {
        if (!(ActivityUtils.getTopActivity() instanceof ChatActivity)) {
            List<NotificationInfoEntity> list = new ArrayList<>();
            NotificationInfoEntity info = new NotificationInfoEntity();
            info.setAddtime(entity.getAddtime());
            info.setAdduser(entity.getAdduser());
            info.setContent(entity.getContent());
            info.setMessageType(entity.getMessageType());
            info.setUserimg(entity.getUserimg());
            info.setReceipt(entity.getReceipt());
            info.setUsertype(entity.getUsertype());
            info.setUserno(entity.getUserno());
            list.add(info);
            if (mHomeAdapter.getHeaderLayout() != null && mHomeAdapter.getHeaderLayout().getChildCount() != 0) {
                mMessageReminderList.addAll(0, list);
                mMessagePagerAdapter.notifyDataSetChanged();
            } else {
                onUnReadMessageData(list);
            }
        }
    }

    @Override
    public void onRemoveHeaderView() {
        mHomeAdapter.removeAllHeaderView();
    }

    /**
     * Replaces the reminder list and removes any header before rebuilding. A new 90dp pager layout
     * is inflated only when there is something to show.
     */
    @Override
    public void onUnReadMessageData(List<NotificationInfoEntity> unReadList) {
        mMessageReminderList.clear();
        mMessageReminderList.addAll(unReadList);
        mHomeAdapter.removeAllHeaderView();
        mHomeAdapter.notifyDataSetChanged();

        if (!mMessageReminderList.isEmpty()) {
            mHeaderMessageLinearLayout = (LinearLayout) View.inflate(mContext, R.layout.view_reminder_view_pager, null);
            int height = SmartUtil.dp2px(90);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            mHeaderMessageLinearLayout.setLayoutParams(lp);
        }

        if (mHeaderMessageLinearLayout != null) {
            // The negative page margin lets neighbouring pages overlap the current one. Up to
            // three pages on each side stay created, and the custom transformer styles pages as
            // they scroll.
            ViewPager pager = mHeaderMessageLinearLayout.findViewById(R.id.id_viewpager);
            pager.setPageMargin(-SmartUtil.dp2px(22));//设置viewpage内边距
            pager.setOffscreenPageLimit(3); //虚拟页数
            pager.setPageTransformer(true, new CustomViewPagerTransformer(mContext));

            pager.setAdapter(mMessagePagerAdapter);
            mHomeAdapter.addHeaderView(mHeaderMessageLinearLayout);
            // Scrolls to the top so the new header is visible.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Action 0 syncs and then reloads list and summary. Any other action only runs the host
     * refresh and local sync, without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataEvent(OnRefreshStateEvent event) {
        syncLocalData(event.getAction() == 0);
    }

    /**
     * The bean is not read; the header is redrawn from the summary stored through HawkUtils.
     */
    @Override
    public void onActivitySummaryData(ActivitySummaryEntity bean) {
        setSummaryData();
    }

    /**
     * Rebinds every row so the adapter can format amounts in the new unit. It then reruns the
     * temperature strip check, which also switches between °C and °F.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetricUnitChange(OnUnitChangeEvent event) {
        mHomeAdapter.notifyDataSetChanged();
        CareTemperatureEntity currentRoomBindTemperatureDevice = HawkUtils.getCurrentRoomBindTemperatureDevice();
        if (currentRoomBindTemperatureDevice != null && !TextUtils.isEmpty(CommonHawkUtils.getBabyId()) &&
                CommonHawkUtils.getBabyId().equalsIgnoreCase(currentRoomBindTemperatureDevice.getBabyId()) && currentRoomBindTemperatureDevice.isTempDevice()) {
            setTempContainerData(currentRoomBindTemperatureDevice);
        } else {
            mTempContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the insertion index for dataTime target in a list ordered by descending dataTime. It
     * scans from the end, and -1 means "don't insert". With times [500, 300, 100]: target 200
     * gives 2, target 50 gives 3 (appended), target 600 gives 0, and an empty list gives 0.
     */
    private int calPosition(long target) {
        int p = 0;
        if (mHomeAdapter.getData().size() == 0) {
            return p;
        }

        // The first element that is newer than the target, scanning back from the end, fixes the
        // slot right after it. Reaching index 0 without a match means the target is the newest.
        for (int i = mHomeAdapter.getData().size() - 1; i >= 0; i--) {
            if (target < mHomeAdapter.getData().get(i).getDataTime()) {
                if (i != mHomeAdapter.getData().size() - 1) {
                    p = i + 1;
                    break;
                } else {
                    //append at the end only while the list holds fewer than 15 items
                    if (mHomeAdapter.getData().size() < 15) {
                        p = mHomeAdapter.getData().size();
                    } else {
                        p = -1;
                    }
                    break;
                }
            } else {
                if (i == 0) {
                    p = 0;
                    break;
                }
            }
        }
        return p;
    }

    /**
     * The host's onRefresh runs first, then the local sync. Its callback reloads list and summary
     * whether the sync succeeded or not, but only when isRefreshHomeData is true.
     */
    private void syncLocalData(boolean isRefreshHomeData) {
        mainActivity.onRefresh();
        MainSyncUtils.syncLocalData(new ActivityDataSyncListener() {
            @Override
            public void onActivityDataSyncState(boolean success) {
                if (isRefreshHomeData) {
                    mPresenter.getActivityData(mNoteType, mCurrentPage);
                    mPresenter.getBabyActivitySummaryData();
                }
            }
        });
    }

    /**
     * The two services are told apart by binder class. Any queued intent for the connected service
     * is delivered once and then cleared.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (iBinder instanceof SleepingTimerService.SleepingTimerServiceBinder) {
            sleepingTimerServiceBinder = (SleepingTimerService.SleepingTimerServiceBinder) iBinder;
            if (mPendingSleepingIntent != null) {
                sleepingTimerServiceBinder.initEntity(mPendingSleepingIntent);
                mPendingSleepingIntent = null;
            }
        } else if (iBinder instanceof NursingTimerService.NursingTimerServiceBinder) {
            nursingTimerServiceBinder = (NursingTimerService.NursingTimerServiceBinder) iBinder;
            if (mPendingNursingIntent != null) {
                nursingTimerServiceBinder.initEntity(mPendingNursingIntent);
                mPendingNursingIntent = null;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mSleepingTimerServiceIsRunning = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNursingEvent(NursingTimerLongEntity entity) {
    }

    /**
     * initSummarySleepUI runs first so the tile shows the running style. The duration is clamped,
     * so 90,000 s becomes 86,399 s, then split into hour and minute views with the colon shown;
     * mDelayUpdateColon hides the colon again 500 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingEvent(SleepingTimerLongEntity entity) {
        initSummarySleepUI();
        if (entity.getDuration() > maxDuration) {
            entity.setDuration(maxDuration);
        }
        String[] time = TimeUtils2.sec2HrMin((int) entity.getDuration());
        mTextSleepAmountH.setText(time[0]);
        mTextSleepAmount.setVisibility(View.VISIBLE);
        mTextSleepAmount.setText(":");
        mTextSleepAmountM.setText(time[1]);
        // Kept as the latest tick value. resetSleepUiAndData sets it back to zero.
        mSleepingDuration = entity.getDuration();

        //hide the colon again after half a second while the timer runs
        mTextSleepAmount.postDelayed(mDelayUpdateColon, 500);
    }

    /**
     * The first action requests a bind with BIND_AUTO_CREATE and carries the entity in the intent.
     * Later actions go through the binder, or replace the queued intent while the connection is
     * still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNursingActionEvent(NursingTimerActionEntity entity) {
        Intent intent = new Intent(mContext, NursingTimerService.class);
        intent.putExtra("NursingTimerEntityKey", entity);
        if (mNursingTimerServiceIsRunning) {
            if (nursingTimerServiceBinder != null) {
                nursingTimerServiceBinder.initEntity(intent);
            } else {
                mPendingNursingIntent = intent;
            }
        } else {
            mNursingTimerServiceIsRunning = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
        // Action 0 marks the nursing timer running, and actions 1 and 2 mark it stopped. Any other
        // value leaves the flag unchanged.
        if (entity.getAction() == 0) {
            mNursingTimerIsRunning = true;
        } else if (entity.getAction() == 1) {
            mNursingTimerIsRunning = false;
        } else if (entity.getAction() == 2) {
            mNursingTimerIsRunning = false;
        }
    }

    /**
     * Follows the same bind-or-deliver-or-queue rule as the nursing handler. Stopping with action
     * 1 or 2 also restores the sleep tile to count mode through resetSleepUiAndData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingEvent(SleepingTimerActionEntity sleepingTimerEntity) {
        this.sleepingTimerEntity = sleepingTimerEntity;
        Intent intent = new Intent(mContext, SleepingTimerService.class);
        intent.putExtra("SleepingTimerEntityKey", sleepingTimerEntity);

        if (mSleepingTimerServiceIsRunning) {
            if (sleepingTimerServiceBinder != null) {
                sleepingTimerServiceBinder.initEntity(intent);
            } else {
                mPendingSleepingIntent = intent;
            }
        } else {
            mSleepingTimerServiceIsRunning = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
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
     * Clears the stored timing values and restores the count style. The stored summary count
     * replaces the "0" from initSummarySleepUI only when a summary exists.
     */
    private void resetSleepUiAndData() {
        mSleepingDuration = 0;
        mSleepingStartTime = 0;
        mSleepTimerIsRunning = false;
        initSummarySleepUI();
        if (null != mSummaryEntity) {
            mTextSleepAmount.setVisibility(View.VISIBLE);
            mTextSleepAmount.setText("" + mSummaryEntity.getData().getSleepData().getSleepTotalCount());
        }
    }

    /**
     * Running shows the hours unit, deep triangle and dark background. Stopped shows the naps
     * unit, plain triangle and light background, clears the hour and minute views and resets the
     * count to 0.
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

    /**
     * Backs the message pager. It is changed by onReceiveChatMessage, onUnReadMessageData and the
     * pager's close buttons.
     */
    private List<NotificationInfoEntity> mMessageReminderList = new ArrayList<>();

    /**
     * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged destroys and recreates
     * all pages. That keeps the position captured by each page's click listeners matched to the
     * list after an item is removed.
     */
    private PagerAdapter mMessagePagerAdapter = new PagerAdapter() {
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mMessageReminderList.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = View.inflate(mContext, R.layout.view_header_reminder_message, null);

            SupportTextView itemTitle = view.findViewById(R.id.item_title);
            itemTitle.setText(mMessageReminderList.get(position).getContent());

            // addtime is in seconds, so it is scaled to milliseconds before formatting.
            String time = TimeUtils2.format(mMessageReminderList.get(position).getAddtime()  * 1000L,
                    TimeUtils2.getFormatShortString());

            SupportTextView itemTime = view.findViewById(R.id.item_time);
            itemTime.setText(time);

            SupportTextView itemName = view.findViewById(R.id.item_name);
            itemName.setText(mMessageReminderList.get(position).getAdduser());
            CircleImageView itemImage = view.findViewById(R.id.item_image);
            GlideUtils.loadUserCoverImage(mContext,mMessageReminderList.get(position).getUserimg(),itemImage);

            container.addView(view);

            // Removes this message and rebuilds the pages, so the remaining pages get fresh
            // positions.
            view.findViewById(R.id.item_type_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMessageReminderList.remove(position);
                    mMessagePagerAdapter.notifyDataSetChanged();
                }
            });

            // Opens the chat for the current baby with the sender's userno under "caregiverName",
            // using request code 10 and a slide-in transition.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("babyId", CommonHawkUtils.getBabyId());
                    intent.putExtra("caregiverName", mMessageReminderList.get(position).getUserno());
                    startActivityForResult(intent, 10);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.open_activity_to_from100p_to0_anim, R.anim.open_activity_to_from0_to100np_anim);
                }
            });

            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    };

    /**
     * Maps a diaper or potty label to an icon, comparing case-insensitively. An empty or unknown
     * label falls through to the same dark yellow icon used for dirty.
     */
    private int getDiaperStateIcon(String state) {
        if ("Dry".equalsIgnoreCase(state)) {
            return R.drawable.icon_diaper_gray;
        }

        if ("Wet".equalsIgnoreCase(state)) {
            return R.drawable.icon_diaper_yellow_light;
        }

        if ("Sick".equalsIgnoreCase(state) || "Diarrhea".equalsIgnoreCase(state)) {
            return R.drawable.icon_diaper_green;
        }

        if ("Dirty".equalsIgnoreCase(state) || "Mixed".equalsIgnoreCase(state) || "Bowel Movement".equalsIgnoreCase(state)) {
            return R.drawable.icon_diaper_yellow_dark;
        }

        // Each of the three potty states accepts either of two labels.
        if ("正常".equalsIgnoreCase(state) || "Normal".equalsIgnoreCase(state)) {
            return R.drawable.icon_potty_normal;
        }

        if ("稀便".equalsIgnoreCase(state) || "Looser".equalsIgnoreCase(state)) {
            return R.drawable.icon_potty_looser;
        }

        if ("水状便便".equalsIgnoreCase(state) || "Watery".equalsIgnoreCase(state)) {
            return R.drawable.icon_potty_watery;
        }

        return R.drawable.icon_diaper_yellow_dark;
    }

    /**
     * A device that is not a temperature device hides the strip and stops there. Otherwise the
     * update time is converted from seconds to milliseconds and formatted as yyyy-MM-dd HH:mm.
     */
    private void setTempContainerData(CareTemperatureEntity entity) {

        LogUtils.e(entity.toString());

        if (entity.isTempDevice()) {
            mTempContainer.setVisibility(View.VISIBLE);
        } else {
            mTempContainer.setVisibility(View.GONE);
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String updatedAt = TimeUtils.millis2String(entity.getUpdateTime() * 1000L, sdf);

        String updateAtString = mContext.getResources().getString(R.string.tip_update_at);
        roomTempUpdatedAtTextView.setText(updateAtString + " " + updatedAt);

        roomStatusAqi.setText("" + entity.getRegionAQI());

        roomStatusAqiTip.setText(entity.getRegionAQIInfo());

        // Temperatures are cast to int after any conversion, which truncates instead of rounding:
        // 23.7 shows as 23°C.
        if (HawkUtils.isMetric()) {
            roomStatusTemperatureOutdoor.setText(String.format("%d°C", (int) entity.getRegiontemp()));
            roomStatusTemperatureRoom.setText(String.format("%d°C", (int) entity.getRoomTemp()));
        } else {
            roomStatusTemperatureRoom.setText(String.format("%d°F", (int) UnitConvertUtils.celsiusToFahrenheitWithoutUnit(entity.getRoomTemp())));
            roomStatusTemperatureOutdoor.setText(String.format("%d°F", (int) UnitConvertUtils.celsiusToFahrenheitWithoutUnit(entity.getRegiontemp())));
        }

        roomStatusTemperatureOutdoorTip.setText(entity.getRegionweather());

        // Humidity is truncated to an int in the same way before the percent sign is added.
        roomStatusWet.setText((int) entity.getRoomWet() + "%");
    }

    /**
     * A null result leaves the strip as it was.
     */
    @Override
    public void onCareTemperatureData(CareTemperatureEntity data) {
        if (data != null) {
            setTempContainerData(data);
        }
    }

    @Override
    public void onDeleteComplete(ActivityItemData data, CommonResult result) {
    }

    /**
     * A deletion first marks the local row deleted by dataTime, and the summary is redrawn only
     * when that update finishes. An addition redraws at once.
     */
    @Override
    public void onSummaryAddOrDelete(long dataTime, int id, boolean isAdd) {
        if (!isAdd) {
            DBUtils.updateDataStateToDeleteByDataTime("" + dataTime, new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowAffected) {
                    setSummaryData();
                }
            });
        } else {
            setSummaryData();
        }
    }

    /**
     * Linear scan for the first row with this dataTime, returning -1 when none matches.
     */
    private int getDataPositionByDataTime(long dataTime) {
        int position = -1;

        for (int i = 0; i < mHomeAdapter.getData().size(); i++) {
            if (dataTime == mHomeAdapter.getData().get(i).getDataTime()) {
                position = i;
                break;
            }
        }

        return position;
    }

}
