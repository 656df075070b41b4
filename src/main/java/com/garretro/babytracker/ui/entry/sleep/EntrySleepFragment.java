/*
 * Bottom sheet for logging or editing a sleep with a start and an end time. initView hosts
 * SleepActionFragment in the data container, and that fragment's action callback opens or
 * retargets a DateTimePickerFragment in the action container. Each picked time comes back through
 * onSelectedTimeStamp, which writes it to the start or the end and enables saving only for a span
 * of zero to twenty-four hours. Saving builds a new ActivityItemData, copying identity fields from
 * the edited item when there is one, stores it locally keyed by its add time, then dismisses the
 * sheet and posts change events.
 */
package com.garretro.babytracker.ui.entry.sleep;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.SleepActionFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public class EntrySleepFragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IActionSelectTimeStamp
        , ActivityCreateContract {

    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    private SleepActionFragment mSleepActionFragment = new SleepActionFragment();

    private DateTimePickerFragment mDateTimePickerFragment = new DateTimePickerFragment();

    /**
     * Item being edited, read from the EXTRA_INIT_DATA argument; null means a new entry, and most
     * of the class branches on this.
     */
    private ActivityItemData mItemData;

    /**
     * Record built by the last save, which the save callbacks and onResult read again, so it only
     * holds data once postActivityData has run.
     */
    private ActivityItemData mPostData;

    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000, used as the longest allowed sleep.
     */
    private long hour24 = 24 * 60 * 60 * 1000;

    /**
     * The first call only adds the picker, preset for the start time, and ignores type; later
     * calls retarget the visible picker, with type 0 meaning the start time and any other value
     * the end time.
     */
    private void changeFragment(int type) {
        if (!mDateTimePickerFragment.isVisible()) {
            setDatePickerFragmentData(false);
            FragmentUtils.add(getChildFragmentManager(), mDateTimePickerFragment, R.id.m_action_fragment_container);
        } else {
            if (type == 0)
                setDatePickerFragmentData(true);
            else {
                // The end must fall within a day after the start and not after mCurrentTimeMills;
                // with a start at 22:00 and mCurrentTimeMills at 06:00 the next day, start plus
                // 24h is 22:00 the next day, so the limit becomes 06:00.
                long maxTime = mSleepActionFragment.getStartTimeMills() + hour24;
                long minimumTime = mSleepActionFragment.getStartTimeMills();

                mDateTimePickerFragment.setMinimumTime(minimumTime);
                mDateTimePickerFragment.setMaximumTime(maxTime > mCurrentTimeMills ? mCurrentTimeMills : maxTime);
                mDateTimePickerFragment.setCurrentTimeStamp(mSleepActionFragment.getEndTimeMills());
            }
            // Reached only when the picker is already visible, since the add branch sets its
            // values before it is shown.
            mDateTimePickerFragment.updateTime();
        }
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Arguments must be set before this runs; without the key the sheet opens for a new sleep.
        if (getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView() {

        String title = mContext.getResources().getString(R.string.title_sleep);
        // Sets the main title to the sleep title; the 0 here and the -1 sent on dismiss travel
        // with the event.
        EventBus.getDefault().post(new UpdateMainTitleEvent(title, 0));

        setTopOffset(mDefaultOffset);

        initClick();
        sheetActionMiddle.setImageResource(R.drawable.icon_action_timer);
        sheetActionMiddle.setContentDescription(getString(R.string.timer));

        // Presets the picker for the start time; changeFragment repeats this just before adding
        // it.
        setDatePickerFragmentData(false);
        mDateTimePickerFragment.setActionSelectTimeStamp(this);

        // The child reads the same edited item, or null, under the same key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_INIT_DATA", mItemData);
        mSleepActionFragment.setArguments(bundle);
        mSleepActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... t) {
                // Forwards the first value as the picker type: 0 for the start time, anything else
                // for the end time.
                changeFragment((int) t[0]);
            }
        });
        FragmentUtils.add(getChildFragmentManager(), mSleepActionFragment, R.id.m_data_fragment_container);

        // Editing hides the timer button; a locked item also loses the save button and never gets
        // the delayed click below.
        if (mItemData != null) {
            sheetActionMiddle.setVisibility(View.GONE);
            if (mItemData.isAllowEdit()) {
                // New or editable items trigger the child's special-container click after 500 ms.
                sheetActionRight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSleepActionFragment.performClickSpecialContainer();
                    }
                }, 500);
            } else {
                sheetActionRight.setVisibility(View.GONE);
            }
        } else {
            sheetActionRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSleepActionFragment.performClickSpecialContainer();
                }
            }, 500);
        }

    }

    //初始化View 图标的点击事件
    private void initClick() {
        sheetActionMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer sheet gets the same edited item and is shown on this fragment's
                // manager after this sheet is dismissed; nothing is shown if that manager is null.
                EntrySleepTimerFragment entrySleepTimerFragment = new EntrySleepTimerFragment();
                dismiss();
                if (getFragmentManager() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_INIT_DATA", mItemData);
                    entrySleepTimerFragment.setArguments(bundle);
                    entrySleepTimerFragment.show(getFragmentManager(), EntrySleepFragment.class.getName());
                }
            }
        });
        // Locked items hide the save button, so postActivityData can be reached only for new or
        // editable items.
        if (mItemData != null && !mItemData.isAllowEdit()) {
            sheetActionRight.setVisibility(View.GONE);
        } else {
            sheetActionRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postActivityData();
                }
            });
        }
    }

    //保存编辑的数据到本地数据库
    private void postActivityData() {

        // Used only for the nickname of a new entry.
        UserEntity userEntity = CommonHawkUtils.getUserEntity();

        // Holds the picked start time in seconds; for example 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        long currentTimeSecond = mSleepActionFragment.getStartTimeMills() / 1000;

        mPostData = new ActivityItemData();

        // An edit keeps the original data time, add user and add time so the record keeps its
        // identity; a new entry uses the start time for both times.
        mPostData.setDataTime(mItemData != null ? mItemData.getDataTime() : currentTimeSecond);

        mPostData.setAddUser(mItemData != null ? mItemData.getAddUser() : userEntity.getNickname());
        mPostData.setAddDataTime(mItemData != null ? mItemData.getAddDataTime() : currentTimeSecond);

        // A record that is still only local stays an "add" after editing; any other state becomes
        // a modified "update".
        if (mItemData != null) {
            if (mItemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD) {
                mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
                mPostData.setHandType("add");
            } else {
                mPostData.setDataState(ActivityItemData.DATA_STATE_MODIFIED);
                mPostData.setHandType("update");
            }
        } else {
            mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
            mPostData.setHandType("add");
        }

        mPostData.setBabyid(CommonHawkUtils.getBabyId());

        // Decoration time is set only when the data time, turned back into milliseconds, is not
        // today; an edit reuses its stored value instead of the formatted yyyy-MM-dd date.
        if (!TimeUtils.isToday(mPostData.getDataTime() * 1000)) {
            String decorationTime = TimeUtils.millis2String(mPostData.getDataTime() * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            mPostData.setDecorationTime(mItemData != null ? mItemData.getDecorationTime() : decorationTime);
        }

        mPostData.setNoteType(ActivityItemData.NOTE_TYPE_SLEEP);

        mPostData.setDataStatus(ActivityItemData.TIMER_STATUS_TIMED);

        mPostData.setStartSleepTime(currentTimeSecond);
        mPostData.setEndSleepTime(mSleepActionFragment.getEndTimeMills() / 1000);

        // The add time is the lookup key: a row with the same adddatatime is updated, otherwise a
        // new row is saved, which is why edits must keep the original add time.
        mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime())
                .listen(saveCallback);
    }

    /**
     * Runs whether or not the save succeeded: it closes the sheet, posts a change event with 2 for
     * an edit or 0 for a new entry plus the data and start times, then posts a refresh-state
     * event.
     */
    private SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onFinish(boolean success) {
            dismiss();

            if (mItemData != null) {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(),mPostData.getStartSleepTime()));
            } else {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(),mPostData.getStartSleepTime()));
            }
            EventBus.getDefault().post(new OnRefreshStateEvent(1));
        }
    };

    /**
     * Posts the same change event as the save callback but dismisses afterwards; it reads
     * mPostData from an earlier save.
     */
    private void notifyMainPage() {
        if (mItemData != null) {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(),mPostData.getStartSleepTime()));
        } else {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(),mPostData.getStartSleepTime()));
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the main title whenever the sheet closes, by any route.
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }

    @Override
    protected int getCloseViewId() {
        // The left action icon is the view reported to the base sheet as its close view.
        return R.id.sheet_action_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry;
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    @Override
    public void onResult(CommonResult commonResult) {
        // Marks the last record as network state and saves it again under the same add-time key,
        // then notifies the main page.
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);
        mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime())
                .listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        notifyMainPage();
                    }
                });
    }

    @Override
    public void showErrorTip(int code, String msg) {
        // On error the local record is left as it is, and only the main page is notified.
        notifyMainPage();
    }

    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        // The child's fell-asleep check decides whether the picked time replaces the start or the
        // end.
        if (mSleepActionFragment.isCheckedFellSleep()) {
            mSleepActionFragment.setStartTimeMills(timeStamp);
        } else {
            mSleepActionFragment.setEndTimeMills(timeStamp);
        }

        // Save is disabled when the end is before the start or the span is longer than a day; for
        // example 20:00 to 21:00 the next day is 25 hours, so the button dims to half alpha.
        if (mSleepActionFragment.getEndTimeMills() < mSleepActionFragment.getStartTimeMills()
                || mSleepActionFragment.getEndTimeMills() - mSleepActionFragment.getStartTimeMills() > hour24) {
            setRightViewClickable(false);
        } else {
            setRightViewClickable(true);
        }
    }

    /**
     * Editing presets the picker to the edited sleep's start, or to the child's current start when
     * isStart is true, and allows times from the fixed lower bound up to mCurrentTimeMills; a new
     * entry uses mStartTimeMills as both the default and the upper bound.
     */
    private void setDatePickerFragmentData(boolean isStart) {

        long currentTimeStamp;
        if (mItemData != null) {
            long startTime = mItemData.getStartSleepTimeMills();
            currentTimeStamp = isStart ? mSleepActionFragment.getStartTimeMills() : startTime;
            mDateTimePickerFragment.setCurrentTimeStamp(currentTimeStamp);
            mDateTimePickerFragment.setMinimumTime(946656000000L);
            mDateTimePickerFragment.setMaximumTime(mCurrentTimeMills);
        } else {
            if (isStart) {
                currentTimeStamp = mSleepActionFragment.getStartTimeMills();
                mDateTimePickerFragment.setCurrentTimeStamp(currentTimeStamp);
            }else{
                mDateTimePickerFragment.setCurrentTimeStamp(mStartTimeMills);
            }
            mDateTimePickerFragment.setMinimumTime(946656000000L);
            mDateTimePickerFragment.setMaximumTime(mStartTimeMills);
        }
    }

    /**
     * The dimmed alpha and the disabled state together make the save button look inactive and
     * ignore taps.
     */
    private void setRightViewClickable(boolean clickable) {
        if (clickable) {
            sheetActionRight.setAlpha(1f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }
}
