/*
 * Shows a baby-activity timeline in a RecyclerView under a collapsible header that holds four
 * summary tiles for sleep, potty, bottle and snack. A tile click sets mActionBarSelectState, dims
 * the other tiles, empties the list and animates the header height. When that animation ends,
 * scaleListener reloads data: a paged presenter fetch filtered by mNoteType if the header ended
 * expanded, otherwise a local all-items load. EventBus events edit the list in place after a
 * database lookup by dataTime, and timer events are forwarded to bound nursing and sleeping timer
 * services, with intents held until each binder arrives. EventBus is registered in onCreate and
 * the network receiver in onActivityCreated; onDestroy undoes both.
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
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.garretro.babytracker.view.DraggableCollapsingToolbarLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class MainFragment3 extends BaseFragment<HomePresenter2, ActivityItemData> implements HomeContract2, View.OnClickListener, ServiceConnection {

    /**
     * Static, so every instance of this fragment shares them and other classes can read them; this
     * fragment only resets them to 0, on a first-page load and in onDestroy.
     */
    public static long mLastStartTime;
    public static long mLastEndTime;
    /**
     * The views below are injected by ButterKnife from the layout returned by getLayoutId, so only
     * code that runs after view binding, such as initView and later callbacks, may touch them.
     */
    @BindView(R.id.m_coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.m_appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.m_coll_bar)
    DraggableCollapsingToolbarLayout mCollBar;
    @BindView(R.id.m_puller)
    ImageView mPuller;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.m_smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.m_wave_view)
    WaveView mWaveView;
    @BindView(R.id.m_sleep_container)
    LinearLayout mSleepContainer;
    @BindView(R.id.m_potty_container)
    LinearLayout mPottyContainer;
    @BindView(R.id.m_bottle_container)
    LinearLayout mBottleContainer;
    @BindView(R.id.m_snack_container)
    LinearLayout mSnackContainer;
    /**
     * changeActionBarUI makes exactly one of these visible for states 0 to 3 (container 1 for
     * state 0 through container 4 for state 3) and hides all four for state -1.
     */
    @BindView(R.id.triangle_container_1)
    LinearLayout triangleContainer1;
    @BindView(R.id.triangle_container_2)
    LinearLayout triangleContainer2;
    @BindView(R.id.triangle_container_3)
    LinearLayout triangleContainer3;
    @BindView(R.id.triangle_container_4)
    LinearLayout triangleContainer4;
    @BindView(R.id.header_sleep_flex_layout)
    FlexboxLayout headerSleepFlexLayout;
    @BindView(R.id.header_potty_flex_layout)
    FlexboxLayout headerPottyFlexLayout;
    @BindView(R.id.header_bottle_flex_layout)
    FlexboxLayout headerBottleFlexLayout;
    @BindView(R.id.header_snack_flex_layout)
    FlexboxLayout headerSnackFlexLayout;
    @BindView(R.id.list_head_home_sleep_time)
    SupportTextView listHeadHomeSleepTime;
    @BindView(R.id.list_head_home_sleep_unit)
    SupportTextView listHeadHomeSleepUnit;
    /**
     * Shows the nap count when no sleep timer runs; while a timer runs it is reused as the
     * blinking colon between the hour and minute texts.
     */
    @BindView(R.id.list_head_home_sleep_amount)
    SupportTextView mTextSleepAmount;
    @BindView(R.id.list_head_home_sleep_amount_h)
    SupportTextView mTextSleepAmountH;
    @BindView(R.id.list_head_home_sleep_amount_m)
    SupportTextView mTextSleepAmountM;
    @BindView(R.id.list_head_home_time_unit)
    SupportTextView listHeadHomeTimeUnit;
    @BindView(R.id.list_head_home_time_tips)
    SupportTextView listHeadHomeTimeTips;
    @BindView(R.id.header_potty_time)
    SupportTextView headerPottyTime;
    @BindView(R.id.header_potty_time_unit)
    SupportTextView headerPottyTimeUnit;

    @BindView(R.id.header_potty_time_tips)
    SupportTextView headerPottyTimeTips;
    @BindView(R.id.header_potty_unit)
    SupportTextView headerPottyUnit;
    @BindView(R.id.header_potty_amount)
    SupportTextView headerPottyAmount;
    @BindView(R.id.list_head_home_bottles_amount)
    SupportTextView listHeadHomeBottlesAmount;
    @BindView(R.id.list_head_home_bottles_unit)
    SupportTextView listHeadHomeBottlesUnit;
    @BindView(R.id.header_bottles_time)
    SupportTextView headerBottlesTime;
    @BindView(R.id.header_bottles_time_unit)
    SupportTextView headerBottlesTimeUnit;
    @BindView(R.id.header_bottles_time_tips)
    SupportTextView headerBottlesTimeTips;
    @BindView(R.id.header_snack_time)
    SupportTextView headerSnackTime;
    @BindView(R.id.header_snack_time_tips)
    SupportTextView headerSnackTimeTips;
    @BindView(R.id.header_snack_time_unit)
    SupportTextView headerSnackTimeUnit;

    @BindView(R.id.header_snack_unit)
    SupportTextView headerSnackUnit;
    @BindView(R.id.header_snack_amount)
    SupportTextView headerSnackAmount;
    @BindView(R.id.triangle_image_sleep)
    ImageView triangleSleep;
    /**
     * Duration in milliseconds shared by the header-height and puller-margin animators in
     * scaleHeight.
     */
    private int mScaleDuration = 150;
    /**
     * Pixel sizes stay at -1 until initView reads them from dimension resources, so scaleHeight
     * and the listeners must not run before initView.
     */
    private int defaultExpandHeight = -1;
    private int defaultHeight = -1;
    private int defaultPullerMarginBottom = -1;
    private int defaultPullerMarginBottomColl = -1;
    /**
     * Pull-down offset at which onHeaderMoving expands the header.
     */
    private int expandHeadTrigger = -1;
    /**
     * Cleared when a pull expands the header; onRefresh only sets it back to true and starts no
     * reload.
     */
    private boolean ifNeedRefresh = true;
    private ActivitySummaryEntity mSummaryEntity;
    private HomeAdapter mHomeAdapter;
    /**
     * -1 means no tile is selected; 0 to 3 are the sleep, potty, bottle and snack tiles, mapped to
     * note types in getDataWithActionSelectState.
     */
    private int mActionBarSelectState = -1;
    /**
     * 0 means no type filter; it is passed to the presenter and also used to skip adding records
     * of other types in onActivityItemDataChangeEvent.
     */
    private int mNoteType = 0;

    /**
     * Latches so the header expansion and the wave start happen once per pull; onHeaderMoving
     * clears both when the offset returns to 0.
     */
    private boolean isTrig;
    private boolean isPlayed = false;
    /**
     * Runs after the header-height animator ends and picks the load path from the height it ended
     * at. Any height other than defaultExpandHeight leaves isExpand false and so takes the local
     * load.
     */
    private AnimatorListenerAdapter scaleListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            boolean isExpand = false;
            if (mCollBar.getLayoutParams().height == defaultExpandHeight) {
                isExpand = true;
            } else if (mCollBar.getLayoutParams().height == defaultHeight) {
            }
            getDataWithActionSelectState(isExpand);
        }
    };
    private boolean mNursingTimerIsRunning = false;
    private boolean mSleepTimerIsRunning = false;
    private long mSleepingDuration;
    private long mSleepingStartTime;
    /**
     * 23 * 3600 + 59 * 60 + 59 = 82800 + 3540 + 59 = 86399 seconds, the largest duration the sleep
     * tick handler will display.
     */
    private int maxDuration = 23 * 60 * 60 + 59 * 60 + 59;
    /**
     * Posted 500 ms after each sleep tick shows the colon, so the colon blinks once per tick; it
     * does nothing once the sleep timer has stopped.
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
     * Holds the result of bindService, so it turns true when the bind request is accepted, not
     * when the binder arrives. Until onServiceConnected sets the binder, the newest action intent
     * waits in mPendingNursingIntent, and a later event overwrites an earlier one.
     */
    private boolean mNursingTimerServiceIsRunning;
    private NursingTimerService.NursingTimerServiceBinder nursingTimerServiceBinder;
    private Intent mPendingNursingIntent;
    /**
     * Same pattern as the nursing fields above: bind accepted, binder once connected, and one
     * pending intent that a later event replaces.
     */
    private boolean mSleepingTimerServiceIsRunning;
    private SleepingTimerService.SleepingTimerServiceBinder sleepingTimerServiceBinder;
    private Intent mPendingSleepingIntent;
    private SleepingTimerActionEntity sleepingTimerEntity;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Each editor dialog field holds the instance most recently shown by onItemChildClick; every
     * tap makes a new one.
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

    // 计算插入的位置
    private int calPosition(long dataTime) {
        // Returns 0 for an empty list. Otherwise it scans from the last item toward the first and
        // treats the list as ordered newest dataTime first; resultIndex starts at -1, and the
        // caller skips inserting when -1 comes back.
        if (mHomeAdapter.getData().size() == 0) {
            return 0;
        }
        int resultIndex = -1;
        for (int i = mHomeAdapter.getData().size() - 1; i >= 0; i--) {
            if (dataTime < mHomeAdapter.getData().get(i).getDataTime()) {
                // The new record is older than item i, and i is not the last item, so it goes
                // right after i. Example: with times [50, 40, 30], inserting 35 fails at index 2
                // and matches at index 1, giving 2.
                if (i != mHomeAdapter.getData().size() - 1) {
                    resultIndex = i + 1;
                    break;
                } else if (mHomeAdapter.getData().size() < 15) {
                    resultIndex = mHomeAdapter.getData().size() - 1;
                }
            } else if (i == 0) {
                resultIndex = 0;
                break;
            }
        }
        return resultIndex;
    }

    /**
     * For state -1 it shows the puller, hides all triangles and shows every tile at full alpha.
     * For states 0 to 3 it hides the puller, shows one triangle and dims the tiles to 0.5 alpha
     * except the one set to 1.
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
        } else if (mActionBarSelectState == 0) {
            mSleepContainer.setAlpha(1f);
            mPottyContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(0.5f);
            mSnackContainer.setAlpha(0.5f);
            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.VISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);
        } else if (mActionBarSelectState == 1) {
            mSleepContainer.setAlpha(0.5f);
            mSnackContainer.setAlpha(1f);
            mBottleContainer.setAlpha(0.5f);
            mPottyContainer.setAlpha(0.5f);
            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.VISIBLE);
            triangleContainer3.setVisibility(View.INVISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);
        } else if (mActionBarSelectState == 2) {
            mSleepContainer.setAlpha(0.5f);
            mSnackContainer.setAlpha(0.5f);
            mBottleContainer.setAlpha(1f);
            mPottyContainer.setAlpha(0.5f);
            mPuller.setVisibility(View.GONE);
            triangleContainer1.setVisibility(View.INVISIBLE);
            triangleContainer2.setVisibility(View.INVISIBLE);
            triangleContainer3.setVisibility(View.VISIBLE);
            triangleContainer4.setVisibility(View.INVISIBLE);
        } else if (mActionBarSelectState == 3) {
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
     * Resets paging to page 1 and empties the adapter's list in place before a filtered reload, so
     * stale rows don't stay on screen during the header animation. It then calls the base class's
     * autoRefreshAnimationOnly.
     */
    private void clearAdapterData() {
        mCurrentPage = 1;
        mHomeAdapter.getData().clear();
        mHomeAdapter.notifyDataSetChanged();
        autoRefreshAnimationOnly();
    }

    /**
     * dataTime serves as the record key here and in every database lookup. The scan returns the
     * first match, or -1 when no item has that time.
     */
    private int getDataPositionByDataTime(long dataTime) {
        for (int i = 0; i < mHomeAdapter.getData().size(); i++) {
            if (dataTime == mHomeAdapter.getData().get(i).getDataTime()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the base-class flag isRefreshMode before requesting. mCurrentPage was already reset to
     * 1 by clearAdapterData when a tile click started this, so an expanded header fetches the
     * first filtered page.
     */
    private void getDataWithActionSelectState(boolean isExpand) {
        isRefreshMode = true;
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
        if (isExpand) {
            mPresenter.getActivityData(mNoteType, mCurrentPage);
        } else {
            mPresenter.getLocalAllItemData();
        }
    }

    /**
     * Matches case-insensitively against the first four entries of the localized diaperState
     * array, plus the listed English literals, and returns 0 when nothing matches. The array must
     * have at least four entries or the index throws.
     */
    private int getDiaperStateIcon(String actionMsg) {
        String[] diaperStateArray = mContext.getResources().getStringArray(R.array.diaperState);
        if (diaperStateArray[2].equalsIgnoreCase(actionMsg)) {
            return R.drawable.icon_diaper_gray;
        }
        if (diaperStateArray[1].equalsIgnoreCase(actionMsg)) {
            return R.drawable.icon_diaper_yellow_light;
        }
        if (diaperStateArray[3].equalsIgnoreCase(actionMsg) || "Diarrhea".equalsIgnoreCase(actionMsg)) {
            return R.drawable.icon_diaper_green;
        }
        if (diaperStateArray[0].equalsIgnoreCase(actionMsg) || "Mixed".equalsIgnoreCase(actionMsg) || "Bowel Movement".equalsIgnoreCase(actionMsg)) {
            return R.drawable.icon_diaper_yellow_dark;
        }
        return 0;
    }

    /**
     * Sets the sleep tile's look for whether a timer runs. In the stopped case it clears the hour
     * and minute texts and sets the amount to "0", which resetSleepUiAndData then replaces with
     * the real count.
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
     * Because the state is set to -1 first, the branch below always collapses the header. No
     * listener is passed, so no reload is triggered from here.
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
     * Clears the timer fields and restores the naps look, then shows the total sleep count from
     * the cached summary when one is loaded.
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
     * Animates the collapsing bar's layout height from its current value to the target, calling
     * requestLayout each frame. The listener is attached only to the bar animator, so
     * scaleListener fires when the height animation ends.
     */
    private void scaleHeight(boolean up, AnimatorListenerAdapter listener) {
        int endBarHeight;
        int endMarginBottom;
        if (up) {
            endBarHeight = defaultExpandHeight;
            endMarginBottom = defaultPullerMarginBottom;
        } else {
            endBarHeight = defaultHeight;
            // When collapsing, the puller's bottom margin ends negative: with a collapsed-margin
            // dimension of 20 px it animates toward -20.
            endMarginBottom = -defaultPullerMarginBottomColl;
        }
        ValueAnimator barHeightAnimator = ValueAnimator.ofInt(mCollBar.getLayoutParams().height, endBarHeight);
        barHeightAnimator.setDuration(mScaleDuration);
        barHeightAnimator.setInterpolator(new LinearInterpolator());
        barHeightAnimator.addUpdateListener(animation -> {
            mCollBar.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            mCollBar.requestLayout();
        });
        if (listener != null) {
            barHeightAnimator.addListener(listener);
        }
        barHeightAnimator.start();
        // The margin is animated only while the puller is visible; changeActionBarUI hides it with
        // GONE whenever a tile is selected.
        if (mPuller.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mPuller.getLayoutParams());
            ValueAnimator pullerAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, endMarginBottom);
            pullerAnimator.setDuration(mScaleDuration);
            pullerAnimator.setInterpolator(new LinearInterpolator());
            pullerAnimator.addUpdateListener(animation -> {
                layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
                mPuller.requestLayout();
            });
            pullerAnimator.start();
        }
    }

    /**
     * Expands when a tile is selected and collapses otherwise, attaching scaleListener so the data
     * load follows the animation.
     */
    private void scaleUI() {
        if (mActionBarSelectState == -1) {
            scaleHeight(false, scaleListener);
        } else {
            scaleHeight(true, scaleListener);
        }
    }

    private void setSleepItemData(List<ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX> dataList) {
    }

    private void setSummaryData() {
        // Rereads the summary cached through HawkUtils instead of taking one as a parameter, so
        // each caller gets whatever is stored at that moment.
        mSummaryEntity = HawkUtils.getSummaryData();
    }

    private void syncLocalData(boolean refreshHomeData) {
        // Calls mainActivity.onRefresh before the sync starts. The callback runs whether or not
        // the sync succeeded: it reloads the current page with the current filter only when
        // refreshHomeData is true, and always refetches the summary.
        mainActivity.onRefresh();
        MainSyncUtils.syncLocalData(new ActivityDataSyncListener() {
            @Override
            public void onActivityDataSyncState(boolean isSuccess) {
                if (refreshHomeData) {
                    mPresenter.getActivityData(mNoteType, mCurrentPage);
                }
                mPresenter.getBabyActivitySummaryData();
            }
        });
    }

    private void updateMainTitle(String title, int type) {
        // Posts the title on the default EventBus; an empty title is posted too.
        EventBus.getDefault().post(new UpdateMainTitleEvent(title, type));
    }

    /**
     * A baby switch clears the filter, collapses the header, empties the list and reloads from
     * page 1, which also resets the static times and runs a full sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBabySwitch(OnBabySwitchEvent switchEvent) {
        resetActionAreaUI();
        mHomeAdapter.getData().clear();
        mHomeAdapter.notifyDataSetChanged();
        initListRequest(1);
    }

    @Override
    public void dismissWaiting() {
        // Finishes the pull-to-refresh only while it is actually refreshing, so calling this when
        // idle does nothing.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }

    @Override
    protected void initListRequest(int currentPage) {
        // Page 1 resets the static times and does a full sync that also refetches the list. Any
        // other page asks the presenter directly, using the current note-type filter.
        super.initListRequest(currentPage);
        this.mCurrentPage = currentPage;
        if (mCurrentPage == 1) {
            mLastStartTime = 0;
            mLastEndTime = 0;
            syncLocalData(true);
        } else {
            mPresenter.getActivityData(mNoteType, mCurrentPage);
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView() {
        // The dimensions are read before anything else because scaleHeight and both listeners
        // below compare against them.
        defaultHeight = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_fragment_coll_bar_height);
        defaultExpandHeight = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_fragment_coll_bar_expand_height);
        defaultPullerMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_puller_margin_bottom);
        defaultPullerMarginBottomColl = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_puller_margin_bottom_coll);
        expandHeadTrigger = mContext.getResources().getDimensionPixelSize(R.dimen.default_main_expand_head_trigger);
        mCollBar.setOnClickListener(this);
        mSleepContainer.setOnClickListener(this);
        mBottleContainer.setOnClickListener(this);
        mPottyContainer.setOnClickListener(this);
        mSnackContainer.setOnClickListener(this);
        // With no tile selected, scrolling the app bar up by at least the expanded height
        // collapses the header. No listener is passed, so no reload follows.
        mAppbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (mActionBarSelectState == -1) {
                if (verticalOffset <= -defaultExpandHeight) {
                    Log.e(getTag(), "" + verticalOffset);
                    scaleHeight(false, null);
                }
            }
        });
        // SmartRefreshLayout settings: with a trigger rate of 0.8, refresh fires at 0.8 of the
        // header height (64 of 80), and the header can be dragged to 4 times that height (320).
        mSmartRefreshLayout.setHeaderHeight(80f);
        mSmartRefreshLayout.setHeaderTriggerRate(0.8f);
        mSmartRefreshLayout.setHeaderMaxDragRate(4f);
        mSmartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!ifNeedRefresh) {
                    ifNeedRefresh = true;
                }
            }

            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if (offset > 0 && !isPlayed) {
                    isPlayed = true;
                    mWaveView.start();
                } else if (offset == 0) {
                    isPlayed = false;
                    mWaveView.stop();
                }
                if (offset >= expandHeadTrigger && !isTrig) {
                    isTrig = true;
                    scaleHeight(true, null);
                    ifNeedRefresh = false;
                } else if (offset == 0) {
                    isTrig = false;
                }
            }
        });
        // Loads the cached summary first so the header has data before the initial sync and list
        // fetch complete.
        setSummaryData();
        syncLocalData(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityItemDataChangeEvent(ActivityItemDataChangeEvent changeEvent) {
        LogUtils.e(changeEvent.toString());
        DBUtils.getActivityItemDataByDataTime(changeEvent.getDataTime() + "", new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> allProgram) {
                if (allProgram != null && allProgram.size() > 0) {
                    ActivityItemData activityItemData = (ActivityItemData) allProgram.get(0);
                    if (changeEvent.getAction() == 0 || changeEvent.getAction() == 2) {
                        // A record already in the list is removed and put back, either at the
                        // position computed for its new time or at its old index when the time did
                        // not change.
                        int indexToUpdate = getDataPositionByDataTime(activityItemData.getDataTime());
                        if (indexToUpdate != -1) {
                            mHomeAdapter.getData().remove(indexToUpdate);
                            if (changeEvent.getNewDataTime() != changeEvent.getDataTime()) {
                                int resultIndex = calPosition(changeEvent.getNewDataTime());
                                mHomeAdapter.getData().add(resultIndex, activityItemData);
                                // notifyItemMoved only moves the row; the notifyItemChanged after
                                // it rebinds the row so its new content shows.
                                mHomeAdapter.notifyItemMoved(indexToUpdate, resultIndex);
                                mHomeAdapter.notifyItemChanged(resultIndex);
                            } else {
                                mHomeAdapter.getData().add(indexToUpdate, activityItemData);
                                mHomeAdapter.notifyItemChanged(indexToUpdate);
                            }
                        } else {
                            // When a tile filter is active, records of another note type are not
                            // added, so the filtered list stays consistent.
                            if (mNoteType != 0 && activityItemData.getNoteType() != mNoteType) {
                                LogUtils.e("摘要区域已展开并选中，并且当前类型不同，新数据不再添加到列表");
                                return;
                            }
                            // The position is computed from the event's old dataTime, which is the
                            // same value the record was looked up by.
                            int resultIndex = calPosition(changeEvent.getDataTime());
                            if (resultIndex != -1) {
                                mHomeAdapter.getData().add(resultIndex, activityItemData);
                                mHomeAdapter.notifyItemInserted(resultIndex);
                                recyclerView.scrollToPosition(resultIndex);
                            }
                        }
                        // Start of today as epoch seconds: now is formatted as yyyy-MM-dd and
                        // parsed back, giving local midnight in milliseconds, then divided by
                        // 1000. Only records from today update the summary.
                        long todayStart0Clock = TimeUtils.string2Millis(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd")), new SimpleDateFormat("yyyy-MM-dd")) / 1000;
                        if (changeEvent.getDataTime() >= todayStart0Clock) {
                            mPresenter.updateSummaryData(changeEvent.getDataTime(), true);
                        }
                    } else if (changeEvent.getAction() == 1) {
                        // For deletes, the cutoff comes from TimeUtils2 applied to the record's
                        // own dataTime instead of the current day.
                        long todayStart0Clock = TimeUtils2.getTimeStamp0ClockByDay(changeEvent.getDataTime());
                        if (changeEvent.getDataTime() >= todayStart0Clock) {
                            mPresenter.updateSummaryData(activityItemData.getDataTime(), false);
                        }
                        int indexToRemove = getDataPositionByDataTime(activityItemData.getDataTime());
                        if (indexToRemove != -1) {
                            mHomeAdapter.getData().remove(indexToRemove);
                        }
                        // An emptied list gets a full refresh. Otherwise the removed row is
                        // animated out and rows are rebound from one above it. Example: removing
                        // index 3 leaves 9 items and rebinds 6 rows starting at index 2.
                        if (mHomeAdapter.getData().size() == 0) mHomeAdapter.notifyDataSetChanged();
                        else if (indexToRemove != -1) {
                            mHomeAdapter.notifyItemRemoved(indexToRemove);
                            mHomeAdapter.notifyItemRangeChanged(Math.max(indexToRemove - 1, 0), mHomeAdapter.getData().size() - indexToRemove);
                        }
                    }
                    mPresenter.getBabyActivitySummaryData();
                }
            }
        });
    }

    @Override
    public void onActivitySummaryData(ActivitySummaryEntity summaryEntity) {
        setSummaryData();
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected tile again clears the selection and tapping another selects it. A
        // click on the collapsing bar matches no case but still clears the list and reanimates
        // below.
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
        // Order matters: the UI state is set first, then the list is emptied, then the header is
        // animated, and the reload comes from scaleListener when the animation ends.
        changeActionBarUI();
        clearAdapterData();
        scaleUI();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, and the MAIN-thread handlers below touch views. The
        // MainActivity cast throws unless this fragment is hosted by MainActivity.
        EventBus.getDefault().register(this);
        mainActivity = ((MainActivity) getActivity());
    }

    @Override
    public void onDeleteComplete(final ActivityItemData activityItemData, CommonResult commonResult) {
        // After the presenter reports the delete, the local row with the same dataTime is deleted;
        // the callback only logs.
        DBUtils.deleteActivityItemDataByDataTime(activityItemData.getDataTime() + "", new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                LogUtils.e("删除" + activityItemData.getDataTime() + "成功");
            }
        });
    }

    @Override
    public void onDestroy() {
        // One unbindService(this) covers both timer services because they share this connection.
        // It runs if either bind was accepted, and both services are then stopped explicitly.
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

    @Override
    public void onGetActivityData(List<ActivityItemData> activityItemDataList) {
        // Hands the loaded page to the base class's resetStateWhenLoadDataSuccess.
        resetStateWhenLoadDataSuccess(activityItemDataList);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Rereads the record from the database by dataTime, synchronously on the main thread. If
        // the row is gone, the list is refreshed and nothing opens.
        ActivityItemData itemData = mHomeAdapter.getData().get(position);
        ActivityItemData itemSave = DataSupport.where("dataTime = ?", "" + itemData.getDataTime()).findFirst(ActivityItemData.class);
        String title = "";
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_INIT_DATA", itemSave);
        if (itemSave == null) {
            mHomeAdapter.notifyDataSetChanged();
            return;
        }
        // The delete child view goes to the presenter; any other child opens the editor dialog for
        // the record's note type, passing the record in the bundle under EXTRA_INIT_DATA.
        if (view.getId() == R.id.delete) {
            mPresenter.deleteActivityItemData(itemSave);
        } else {
            if (itemSave.getNoteType() == 0 || itemSave.getNoteType() == 1 || itemSave.getNoteType() == 2) {
            } else if (itemSave.getNoteType() == ActivityItemData.NOTE_TYPE_GROWTH) {
                title = mContext.getResources().getString(R.string.title_growth);
                entryGrowthFragment = new EntryGrowthFragment();
                entryGrowthFragment.setArguments(bundle);
                entryGrowthFragment.show(getChildFragmentManager(), EntryGrowthFragment.class.getSimpleName());
            } else if (itemSave.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {
                // A sleep record whose status is TIMER_STATUS_TIMING opens the timer editor; any
                // other status opens the manual editor. Nursing and automatic bottles follow the
                // same split below.
                if (itemSave.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                    title = mContext.getResources().getString(R.string.title_sleep);
                    entrySleepTimerFragment = new EntrySleepTimerFragment();
                    entrySleepTimerFragment.setArguments(bundle);
                    entrySleepTimerFragment.show(getChildFragmentManager(), EntrySleepTimerFragment.class.getSimpleName());
                } else {
                    title = mContext.getResources().getString(R.string.title_sleep);
                    entrySleepFragment = new EntrySleepFragment();
                    entrySleepFragment.setArguments(bundle);
                    entrySleepFragment.show(getChildFragmentManager(), EntrySleepFragment.class.getSimpleName());
                }
            } else if (itemSave.getNoteType() == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {
                title = mContext.getResources().getString(R.string.title_snacks);
                entrySnacksFragment = new EntrySnacksFragment();
                entrySnacksFragment.setArguments(bundle);
                entrySnacksFragment.show(getChildFragmentManager(), EntrySnacksFragment.class.getSimpleName());
            } else if (itemSave.getNoteType() == ActivityItemData.NOTE_TYPE_DIAPER) {
                title = mContext.getResources().getString(R.string.title_diaper);
                entryDiaperFragment = new EntryDiaperFragment();
                entryDiaperFragment.setArguments(bundle);
                entryDiaperFragment.show(getChildFragmentManager(), EntryDiaperFragment.class.getSimpleName());
            } else if (itemSave.getNoteType() == ActivityItemData.NOTE_TYPE_PUMP) {
                title = mContext.getResources().getString(R.string.title_pump);
                entryPumpFragment = new EntryPumpFragment();
                entryPumpFragment.setArguments(bundle);
                entryPumpFragment.show(getChildFragmentManager(), EntryPumpFragment.class.getSimpleName());
            } else if (itemSave.getNoteType() == ActivityItemData.NOTE_TYPE_NURSING) {
                title = mContext.getResources().getString(R.string.title_nurse);
                if (itemSave.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                    entryNurseTimerFragment = new EntryNurseTimerFragment();
                    entryNurseTimerFragment.setArguments(bundle);
                    entryNurseTimerFragment.show(getChildFragmentManager(), EntryNurseTimerFragment.class.getSimpleName());
                } else {
                    entryNurseManualFragment = new EntryNurseManualFragment();
                    entryNurseManualFragment.setArguments(bundle);
                    entryNurseManualFragment.show(getChildFragmentManager(), EntryNurseManualFragment.class.getSimpleName());
                }
            } else if (itemSave.getNoteType() == ActivityItemData.NOTE_TYPE_BOTTLE) {
                if (itemSave.isAutomatic()) {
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
            }
            // Posted for every non-delete click; note types 0, 1 and 2 open no dialog and post an
            // empty title.
            updateMainTitle(title, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetricUnitChange(OnUnitChangeEvent unitChangeEvent) {
        // Rebinds every row so values show in the newly chosen units.
        mHomeAdapter.notifyDataSetChanged();
    }

    /**
     * Set in onCreate from getActivity; syncLocalData depends on it being non-null.
     */
    MainActivity mainActivity;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNursingActionEvent(NursingTimerActionEntity timerActionEntity) {
        // If a bind was already accepted, the intent goes straight to the binder, or waits until
        // onServiceConnected when the binder hasn't arrived yet. Otherwise bindService is called
        // with this intent, and the intent is not also queued.
        Intent intent = new Intent(mContext, NursingTimerService.class);
        intent.putExtra("NursingTimerEntityKey", timerActionEntity);
        if (mNursingTimerServiceIsRunning) {
            if (nursingTimerServiceBinder != null) {
                nursingTimerServiceBinder.initEntity(intent);
            } else {
                mPendingNursingIntent = intent;
            }
        } else {
            mNursingTimerServiceIsRunning = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }

        // Action 0 marks the nursing timer running; actions 1 and 2 mark it stopped.
        if (timerActionEntity.getAction() == 0) {
            mNursingTimerIsRunning = true;
        } else if (timerActionEntity.getAction() == 1) {
            mNursingTimerIsRunning = false;
        } else if (timerActionEntity.getAction() == 2) {
            mNursingTimerIsRunning = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataEvent(OnRefreshStateEvent refreshStateEvent) {
        // Action 0 also reloads the list; any other action only syncs and refetches the summary.
        syncLocalData(refreshStateEvent.getAction() == 0);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Both services connect through this one callback, so the binder's type tells which one it
        // is; instanceof only matches when the service runs in the same process and returns its
        // own binder class. Any intent waiting for that service is delivered and cleared.
        if (service instanceof SleepingTimerService.SleepingTimerServiceBinder) {
            sleepingTimerServiceBinder = (SleepingTimerService.SleepingTimerServiceBinder) service;
            if (mPendingSleepingIntent != null) {
                sleepingTimerServiceBinder.initEntity(mPendingSleepingIntent);
                mPendingSleepingIntent = null;
            }
        } else if (service instanceof NursingTimerService.NursingTimerServiceBinder) {
            nursingTimerServiceBinder = (NursingTimerService.NursingTimerServiceBinder) service;
            if (mPendingNursingIntent != null) {
                nursingTimerServiceBinder.initEntity(mPendingNursingIntent);
                mPendingNursingIntent = null;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears only the sleeping flag, whichever service disconnected, so the next sleeping
        // action binds again; the nursing flag and both binders are left unchanged.
        mSleepingTimerServiceIsRunning = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingEvent(SleepingTimerActionEntity timerActionEntity) {
        // Keeps the latest action and forwards it with the same bind-or-queue pattern as
        // onNursingActionEvent.
        sleepingTimerEntity = timerActionEntity;

        Intent intent = new Intent(mContext, SleepingTimerService.class);
        intent.putExtra("SleepingTimerEntityKey", timerActionEntity);
        if (mSleepingTimerServiceIsRunning) {
            if (sleepingTimerServiceBinder != null) {
                sleepingTimerServiceBinder.initEntity(intent);
            } else {
                mPendingSleepingIntent = intent;
            }
        } else {
            mSleepingTimerServiceIsRunning = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }

        // Action 0 marks the sleep timer running; actions 1 and 2 stop it and restore the
        // nap-count display.
        if (timerActionEntity.getAction() == 0) {
            mSleepTimerIsRunning = true;
        } else if (timerActionEntity.getAction() == 1) {
            mSleepTimerIsRunning = false;
            resetSleepUiAndData();
        } else if (timerActionEntity.getAction() == 2) {
            mSleepTimerIsRunning = false;
            resetSleepUiAndData();
        }
    }

    @Override
    public void onSummaryAddOrDelete(long dataTimeDBItemData, int noteType, boolean isAdd) {
        // A removal first updates the database row's state by dataTime and rereads the summary in
        // the callback; an addition rereads it at once.
        if (!isAdd) {
            DBUtils.updateDataStateToDeleteByDataTime(dataTimeDBItemData + "", new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    setSummaryData();
                }
            });
        } else {
            setSummaryData();
        }
    }

    private void setSummaryDiaperItemViewVisible(List<ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean.DataListBeanX> dataList) {
    }

    @Override
    public void showErrorTip(int code, String error) {
        // Covers the idle case; dismissWaiting then covers the refreshing case, so the spinner
        // ends in both states.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.None) {
            mSmartRefreshLayout.finishRefresh();
        }
        dismissWaiting();
    }

    @Override
    public void showWaiting() {
        // Starts the header animation only from idle, so an ongoing refresh is not restarted.
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.None) {
            mSmartRefreshLayout.autoRefreshAnimationOnly();
        }
    }

    @Override
    protected HomeAdapter getRecyclerViewAdapter() {
        // Created once around the base class's mDataList; later calls return the same instance.
        if (mHomeAdapter == null) {
            mHomeAdapter = new HomeAdapter(mContext, mDataList);
        }
        return mHomeAdapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNursingEvent(NursingTimerLongEntity timerLongEntity) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingEvent(SleepingTimerLongEntity timerLongEntity) {
        initSummarySleepUI();
        if (timerLongEntity.getDuration() > maxDuration) {
            timerLongEntity.setDuration(maxDuration);
        }
        String[] hrMin = TimeUtils2.sec2HrMin((int) timerLongEntity.getDuration());
        mTextSleepAmountH.setText(hrMin[0]);
        mTextSleepAmount.setVisibility(View.VISIBLE);
        mTextSleepAmount.setText(":");
        mTextSleepAmountM.setText(hrMin[1]);
        mSleepingDuration = timerLongEntity.getDuration();
        mTextSleepAmount.postDelayed(mDelayUpdateColon, 500);
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        // Turns on the base class's adapter load-more.
        return true;
    }

    @Override
    protected int getLayoutId() {
        // The layout that holds every view bound above.
        return R.layout.fragment_main_2;
    }
}
