/*
 * Bottom-sheet dialog for entering or editing a nursing record by hand. A child
 * SleepActionFragment holds the start and end times. When a time row is tapped, a
 * DateTimePickerWithSideFragment is added below it to pick times and the side. Each picked time is
 * written back into the child through onSelectedTimeStamp, which enables saving only for a valid
 * span. Saving builds a new ActivityItemData, stores it asynchronously with LitePal keyed on its
 * add time, then dismisses and posts EventBus events so the main page refreshes.
 */
package com.garretro.babytracker.ui.entry.nurse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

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
import com.garretro.babytracker.ui.entry.action.DateTimePickerWithSideFragment;
import com.garretro.babytracker.ui.entry.action.SleepActionFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepFragment;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public class EntryNurseManualFragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IActionSelectTimeStamp, ActivityCreateContract {

    private SleepActionFragment mSleepActionFragment;
    private DateTimePickerWithSideFragment mDateTimePickerWithSideFragment;

    /**
     * One hour in milliseconds (3,600,000). It caps the gap between start and end both in the
     * picker range and in the save-button check.
     */
    private long hour1 = 60 * 60 * 1000L;

    /**
     * Record being edited, read from the EXTRA_INIT_DATA argument; null means a new record is
     * created, and many branches below switch on it.
     */
    private ActivityItemData mItemData;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    /**
     * Both child fragments are created here, so they exist before initView wires listeners and
     * arguments to them.
     */
    public EntryNurseManualFragment() {

        mSleepActionFragment = new SleepActionFragment();
        mDateTimePickerWithSideFragment = new DateTimePickerWithSideFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected int getCloseViewId() {
        return R.id.sheet_action_left;
    }

    @Override
    protected void initView() {
        String title = mContext.getResources().getString(R.string.title_nurse);
        // Posts the nursing title to the main screen; onDismiss posts an empty title with -1 to
        // reset it.
        EventBus.getDefault().post(new UpdateMainTitleEvent(title, 0));
        setTopOffset(mDefaultOffset);
        initClick();

        if (getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }

        sheetActionMiddle.setImageResource(R.drawable.icon_action_timer);
        sheetActionMiddle.setContentDescription(getString(R.string.timer));
        mDateTimePickerWithSideFragment.setActionSelectTimeStamp(this);

        // The same init data, possibly null, is passed to the child so it can show the existing
        // times.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_INIT_DATA", mItemData);
        mSleepActionFragment.setArguments(bundle);
        mSleepActionFragment.setSleepType(false);
        // The child reports the tapped row as its first integer; changeFragment treats 0 as start
        // time and any other value as end time.
        mSleepActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... integers) {
                changeFragment(integers[0]);
            }
        });
        FragmentUtils.add(getChildFragmentManager(), mSleepActionFragment, R.id.m_data_fragment_container);

        // Editing disables the timer button. A record that is not editable also hides the save
        // button and returns before the automatic click below.
        if (mItemData != null) {
            sheetActionMiddle.setAlpha(0.5f);
            sheetActionMiddle.setEnabled(false);

            mDateTimePickerWithSideFragment.setSide(mItemData.getSides());
            if (!mItemData.isAllowEdit()) {
                sheetActionRight.setVisibility(View.GONE);
                return;
            }
        }
        // After 500 ms the child's special container is clicked in code, opening the picker
        // without a tap once the child added above is in place.
        sheetActionRight.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSleepActionFragment.performClickSpecialContainer();
            }
        }, 500);
    }

    /**
     * The first call adds the picker, set up for start time; later calls only change the range of
     * the visible picker. For end time the range runs from start to start plus one hour, clipped
     * to now. With start 10:00 and now 10:40 the maximum is 10:40; with now 12:00 it is 11:00.
     */
    private void changeFragment(int pos) {
        if (!mDateTimePickerWithSideFragment.isVisible()) {
            setFragmentData(false);
            FragmentUtils.add(getChildFragmentManager(), mDateTimePickerWithSideFragment, R.id.m_action_fragment_container);
        } else { // 代表在选择时间，结束时间与起始时间最多间隔1小时
            if (pos == 0) {
                setFragmentData(true);
            } else {
                long maxTime = mSleepActionFragment.getStartTimeMills();
                long minTime = maxTime + hour1;
                mDateTimePickerWithSideFragment.setMinimumTime(maxTime);
                mDateTimePickerWithSideFragment.setMaximumTime((minTime > mCurrentTimeMills ? mCurrentTimeMills : minTime));
                mDateTimePickerWithSideFragment.setCurrentTimeStamp(mSleepActionFragment.getEndTimeMills());
            }
            mDateTimePickerWithSideFragment.updateTime();
        }
    }

    private void initClick() {
        sheetActionMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer sheet is shown on the parent manager, and this sheet is dismissed even
                // when no manager is available.
                if (getFragmentManager() != null) {
                    new EntryNurseTimerFragment().
                            show(getFragmentManager(), EntrySleepFragment.class.getName());
                }
                dismiss();
            }
        });
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActivityData();
            }
        });
    }

    @Override
    public void dismissWaiting() {

    }

    @Override
    public void showWaiting() {

    }

    /**
     * Errors are not shown to the user; the page is still notified and the sheet closed.
     */
    @Override
    public void showErrorTip(int errorCode, String error) {
        notifyMainPage();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }

    /**
     * Contract callback for a successful result: it marks the record as DATA_STATE_NET and saves
     * it again under the same add-time key before notifying.
     */
    @Override
    public void onResult(CommonResult result) {
        // 更新数据到本地列表db中
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);
        mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime())
                .listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        notifyMainPage();
                    }
                });
    }

    private ActivityItemData mPostData;

    /**
     * Times are stored in seconds, so a start of 5,400,000 ms becomes 5,400. When editing, the
     * record keeps its original data time, add time and author, so the "adddatatime = ?" save
     * updates that row. A new record uses the start time as its add time.
     */
    private void postActivityData() {
        UserEntity entity = CommonHawkUtils.getUserEntity();
        long oldTimeStamp = mSleepActionFragment.getStartTimeMills() / 1000;

        mPostData = new ActivityItemData();
        mPostData.setDataTime(mItemData != null ? mItemData.getDataTime() : oldTimeStamp);
        mPostData.setAddDataTime(mItemData != null ? mItemData.getAddDataTime() : oldTimeStamp);
        mPostData.setAddUser(mItemData != null ? mItemData.getAddUser() : entity.getNickname());
        mPostData.setBabyid(CommonHawkUtils.getBabyId());

        // Edits of records not in the local-add state are marked modified with hand type "update".
        // New records and edits of records still in local-add state get "add".
        if (mItemData != null && mItemData.getDataState() != ActivityItemData.DATA_STATE_LOCAL_ADD) {
            if (mItemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD) {
                mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
                mPostData.setHandType("add");
            } else { // 说明编辑
                mPostData.setDataState(ActivityItemData.DATA_STATE_MODIFIED);
                mPostData.setHandType("update");
            }
        } else {
            mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
            mPostData.setHandType("add");
        }

        // A record not dated today gets a yyyy-MM-dd decoration date from its data time, or the
        // edited record's own value; today's records leave it unset.
        if (!TimeUtils.isToday(mPostData.getDataTime() * 1000L)) {
            String date = TimeUtils.millis2String(mPostData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd"));
            mPostData.setDecorationTime(mItemData != null ? mItemData.getDecorationTime() : date);
        }

        // 注意，此时需要注意开始时间和结束时间
        mPostData.setNoteType(ActivityItemData.NOTE_TYPE_NURSING);
        mPostData.setDataStatus(ActivityItemData.TIMER_STATUS_TIMED);

        mPostData.setNursingStartTime(oldTimeStamp);
        mPostData.setSides(mDateTimePickerWithSideFragment.getSide());
        // Duration is end minus start in whole seconds; 10:00 to 10:25 gives 1,500.
        long durationTime = (mSleepActionFragment.getEndTimeMills() - mSleepActionFragment.getStartTimeMills()) / 1000;
        mPostData.setDuration((int) durationTime);
        mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime()).listen(mSc);
    }

    /**
     * Runs after the local save whether or not it succeeded. It closes the sheet, then posts a
     * change event: kind 2 for an edit or 0 for a new record, with the data time and start time.
     * It then posts a refresh-state event.
     */
    private SaveCallback mSc = new SaveCallback() {
        @Override
        public void onFinish(boolean success) {
            dismiss();
            if (mItemData != null) {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(
                        2,
                        mPostData.getDataTime(),
                        mPostData.getNursingStartTime()));
            } else {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(
                        0,
                        mPostData.getDataTime(),
                        mPostData.getNursingStartTime()));
            }
            EventBus.getDefault().post(new OnRefreshStateEvent(1));
        }
    };

    /**
     * Makes the same edit/new event choice as mSc but posts no refresh-state event; it reads
     * mPostData as set by postActivityData.
     */
    private void notifyMainPage() {
        if (mItemData != null) {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(
                    2,
                    mPostData.getDataTime(),
                    mPostData.getNursingStartTime()));
        } else {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(
                    0,
                    mPostData.getDataTime(),
                    mPostData.getNursingStartTime()));
        }
        dismiss();
    }

    /**
     * Picker callback: the value goes to start when the child's start row is checked, otherwise to
     * end. Saving is enabled only when end minus start is between 0 and one hour. Start 10:00 with
     * end 10:30 enables it; end 09:50 or 11:05 disables it.
     */
    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        if (mSleepActionFragment.isCheckedFellSleep()) {
            mSleepActionFragment.setStartTimeMills(timeStamp);
        } else {
            mSleepActionFragment.setEndTimeMills(timeStamp);
        }

        long score = mSleepActionFragment.getEndTimeMills() - mSleepActionFragment.getStartTimeMills();

        if (mSleepActionFragment.getEndTimeMills() >= mSleepActionFragment.getStartTimeMills() && score <= hour1) {
            setRightViewClickable(true);
        } else {
            setRightViewClickable(false);
        }
    }

    /**
     * Sets up the picker for start time. When editing, the current value is the record's nursing
     * start, or the child's start if isSleepData is set, and the maximum is now. For a new record,
     * the current value is the child's start or the sheet's start time, and the maximum is that
     * sheet start time. Both cases share one fixed lower bound.
     */
    private void setFragmentData(boolean isSleepData) {
        if (mItemData != null) {  // 编辑已有记录时，最大时间为当前时间
            long startTimeStamp = mItemData.getNursingStartTimeMills();
            if (isSleepData) startTimeStamp = mSleepActionFragment.getStartTimeMills();
            mDateTimePickerWithSideFragment.setCurrentTimeStamp(startTimeStamp);
            mDateTimePickerWithSideFragment.setMinimumTime(946656000000L);
            mDateTimePickerWithSideFragment.setMaximumTime(mCurrentTimeMills);
        } else { // 说明创建的，最大时间为开始时间
            if (isSleepData) {
                mDateTimePickerWithSideFragment.setCurrentTimeStamp(mSleepActionFragment.getStartTimeMills());
            } else {
                mDateTimePickerWithSideFragment.setCurrentTimeStamp(mStartTimeMills);
            }
            mDateTimePickerWithSideFragment.setMinimumTime(946656000000L);
            mDateTimePickerWithSideFragment.setMaximumTime(mStartTimeMills);
        }
    }

    /**
     * False dims the save image to half alpha and disables it; true restores full alpha and
     * enables it.
     */
    private void setRightViewClickable(boolean isClickable) {
        if (isClickable) {
            sheetActionRight.setAlpha(1.0f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }
}
