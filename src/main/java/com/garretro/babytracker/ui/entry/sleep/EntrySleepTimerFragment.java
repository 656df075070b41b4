/*
 * Runs a bottom-sheet sleep timer. A top child fragment shows elapsed hours and minutes with
 * plus/minus buttons, and a timer child fragment reports start, stop, delete and save through
 * onAction(int). While a timer runs, SleepingTimerLongEntity events from the EventBus update the
 * shared start time, duration and display, and lock the edit button. Each action goes through
 * saveLocalData, which finds the baby's open sleep record in LitePal, then creates, updates or
 * marks it deleted, saves it, and posts timer and item-change events so other screens refresh. The
 * fragment registers on the bus in initConfig and unregisters in onDestroyView.
 */
package com.garretro.babytracker.ui.entry.sleep;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.view.TipCommonDialog;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.entity.sleep.SleepingTimerActionEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerLongEntity;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.EntryTopActionFragment;
import com.garretro.babytracker.ui.entry.action.SelectTimerFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IActionTimerListener;
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;
import com.garretro.babytracker.utils.TipBottomSheetDialogUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;

/**
 * Implements the plus/minus, picker, timer and contract callbacks itself, so both child fragments
 * and the presenter report straight back into this sheet's shared fields.
 */
public class EntrySleepTimerFragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IPlusMinus, IActionListener<Integer>, IActionSelectTimeStamp, IActionTimerListener, ActivityCreateContract {

    /**
     * Built once and reused: onAction(Integer...) adds it to the action container or removes it on
     * each toggle.
     */
    private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();
    /**
     * Added to the action container in initView and kept for the whole sheet; saveData stops its
     * timer before the final write.
     */
    private SelectTimerFragment selectTimerFragment = new SelectTimerFragment();
    private EntryTopActionFragment entryTopActionFragment;

    /**
     * Record passed in under "EXTRA_INIT_DATA"; null for a fresh entry. When present and not
     * editable, timer editing and the save button stay disabled.
     */
    private ActivityItemData mItemData;
    /**
     * Record last loaded or built by saveLocalData. The delete path reuses it when the lookup
     * finds nothing, and clears it once a delete is saved.
     */
    private ActivityItemData mPostData;
    /**
     * Latest tick from the bus, or one built by onPlus/onMinus. Its start time is in millis and
     * its duration in seconds.
     */
    private SleepingTimerLongEntity sleepingTimerLongEntity;

    private boolean mTimerIsRunning = false;
    /**
     * Written to datastatus. The lookup in saveLocalData queries "0", so only records of a started
     * but not ended timer are found.
     */
    private int DATA_STATUS_START = 0;
    private int DATA_STATUS_END = 1;
    /**
     * Last action passed to onAction(int). The save callback, showErrorTip and onResult read it to
     * decide whether to close the sheet.
     */
    private int mSleepTimerAction = -1;
    /**
     * 86399 seconds, one second short of a day. Longer tick durations are clamped to this in
     * onSleepingEvent.
     */
    private int maxDuration = 60 * 60 * 24 - 1;

    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    TipBottomSheetDialog sheetDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry;
    }

    @Override
    protected int getCloseViewId() {
        return View.NO_ID;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        String title = mContext.getResources().getString(R.string.title_sleep);
        // Sets the main title to sleep; onDismiss posts an empty title with -1 to undo it.
        EventBus.getDefault().post(new UpdateMainTitleEvent(title, 0));
        // Registration happens here, and onDestroyView removes it, so ticks only reach this sheet
        // while its view exists.
        EventBus.getDefault().register(this);
        setTopOffset(mDefaultOffset);
        if (getArguments() != null) {
            if (getArguments().containsKey("EXTRA_INIT_DATA")) {
                mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
            }
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView() {
        initClick();
        // Computes the initial hours and minutes. The top fragment is still created with "00", and
        // these values are applied 100 ms later by the postDelayed call at the end of this method.
        String[] hrSrc = null;
        if (mItemData != null) {
            hrSrc = TimeUtils2.seconds2Minutes(mItemData.getDuration());
        } else {
            hrSrc = TimeUtils2.seconds2Minutes(0);
        }
        // The second argument is true only for a new entry with no passed record.
        entryTopActionFragment = EntryTopActionFragment.newInstance(mItemData, mItemData == null, R.drawable.icon_sleep_blue, "00", "00", mUnitHour, mUnitMinutes, "");
        entryTopActionFragment.setPlusMinusListener(this);
        entryTopActionFragment.setActionListener(this);
        entryTopActionFragment.setStartTimestampClickable(false);
        FragmentUtils.add(getChildFragmentManager(), entryTopActionFragment, R.id.m_data_fragment_container);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_INIT_DATA", mItemData);
        selectDateTimeFragment.setArguments(bundle);
        selectDateTimeFragment.setActionSelectTimeStamp(this);
        // The picker is bounded between the base class's minimum stamp and the current start time,
        // so a start can't be picked later than the one already set.
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mStartTimeMills);
        selectDateTimeFragment.setCurrentTimeStamp(mStartTimeMills);
        selectTimerFragment.setActionListener(this);
        // A read-only record also locks the timer fragment.
        if (mItemData != null && !mItemData.isAllowEdit()) {
            selectTimerFragment.setAllowEdit(false);
        }
        FragmentUtils.add(getChildFragmentManager(), selectTimerFragment, R.id.m_action_fragment_container, R.anim.alpha_translate_in, R.anim.alpha_translate_out);
        sheetActionMiddle.setImageResource(R.drawable.icon_edit_white);
        // Save stays off until there is a nonzero duration, either from a tick or from
        // updateEntryTopTime.
        setRightViewClickable(false);
        String[] finalHrSrc = hrSrc;
        // Runs after the child fragment add queued above, so it sets the duration already stored
        // in mItemData.
        sheetActionRight.postDelayed(() -> entryTopActionFragment.setTime(finalHrSrc[0], finalHrSrc[1], true), 100);
    }

    @Override
    public void onDestroyView() {
        // Checked first because unregistering an object that isn't registered is not allowed by
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }

    /**
     * Dragging follows the cancelable flag. The left button reads the same flag to choose between
     * closing at once and asking to discard.
     */
    private void enableFragmentDraggable(boolean isEnable) {
        setCancelable(isEnable);
    }

    private void initClick() {
        sheetActionLeft.setOnClickListener(v -> {
            if (isCancelable()) {
                dismiss();
            } else {
                showDiscardChangesDialog();
            }
        });
        // The manual entry form is offered only while no timer runs. This sheet is dismissed
        // first, then the form is shown on the same fragment manager.
        sheetActionMiddle.setOnClickListener(v -> {
            if (mTimerIsRunning) {
                return;
            }
            DialogFragment editFragment = new EntrySleepFragment();
            dismiss();
            if (getFragmentManager() != null)
                editFragment.show(getFragmentManager(), EntrySleepFragment.class.getName());
        });
        // Save is ignored until a tick or plus/minus has produced a nonzero duration.
        sheetActionRight.setOnClickListener(v -> {
            if (sleepingTimerLongEntity == null || sleepingTimerLongEntity.getDuration() == 0) {
                return;
            }
            onAction(3);
        });
    }

    /**
     * Redraws the last duration with the extra true flag half a second after each tick. The
     * running check keeps it from redrawing after a stop or delete in between.
     */
    private Runnable mDelayUpdateColon = new Runnable() {
        @Override
        public void run() {
            if (mTimerIsRunning) {
                String[] hr_min_timer = TimeUtils2.sec2HrMin((int) (sleepingTimerLongEntity.getDuration()));
                entryTopActionFragment.setTime(hr_min_timer[0], hr_min_timer[1], true, true);
            }
        }
    };

    /**
     * Called on the main thread for every timer tick posted on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepingEvent(SleepingTimerLongEntity sleepingTimerLongEntity) {
        this.sleepingTimerLongEntity = sleepingTimerLongEntity;
        // Adopts the timer's own start, so later plus/minus steps and saves use the same origin.
        this.mStartTimeMills = sleepingTimerLongEntity.getStartTime();
        entryTopActionFragment.setCurrentTimeMills(mStartTimeMills);
        // For example, a 90000 s duration is cut to 86399 s before it is shown.
        if (this.sleepingTimerLongEntity.getDuration() > maxDuration) {
            this.sleepingTimerLongEntity.setDuration(maxDuration);
        }
        if (null != entryTopActionFragment) {
            String[] hr_min_timer = TimeUtils2.sec2HrMin((int) (sleepingTimerLongEntity.getDuration()));
            entryTopActionFragment.setTime(hr_min_timer[0], hr_min_timer[1], true, true);
        }
        // Posted again on every tick, so the delayed redraw follows each update.
        sheetActionMiddle.postDelayed(mDelayUpdateColon, 500);
        // Only the first tick switches the sheet into timer mode; later ticks only refresh the
        // time.
        if (!mTimerIsRunning) {
            mTimerIsRunning = true;
            sheetActionMiddle.setAlpha(0.3f);
            sheetActionMiddle.setEnabled(false);
            selectTimerFragment.setTimerMode();
            entryTopActionFragment.setStartTimestampClickable(false);
            entryTopActionFragment.setEnablePlusMinus(false);
        }
        // Any tick re-enables save unless the passed record is read-only.
        if (mItemData != null && !mItemData.isAllowEdit()) {
            setRightViewClickable(false);
        } else {
            setRightViewClickable(true);
        }
    }

    /**
     * Half alpha plus disabled marks save as unavailable; the same pair is undone for enabled.
     */
    private void setRightViewClickable(boolean isEnable) {
        if (isEnable) {
            sheetActionRight.setAlpha(1f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }

    /**
     * Shown when the sheet isn't cancelable, which happens after a stop. Leaving posts a type 1
     * change event with the current record's times, then closes both the dialog and the sheet.
     */
    private void showDiscardChangesDialog() {
        String message = mContext.getResources().getString(R.string.tip_discard_the_changes);
        String negative = mContext.getResources().getString(R.string.cancel_upper_first);
        String positive = mContext.getResources().getString(R.string.leave_upper_first);
        sheetDialog = TipBottomSheetDialogUtils.getSheetDialog(mContext, message, negative, positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(1, mPostData.getDataTime(), mPostData.getStartSleepTime()));
                sheetDialog.dismiss();
                dismiss();
            }
        });
        sheetDialog.show();
    }

    /**
     * Asks before saving while the timer runs. The keep button does nothing, so the timer carries
     * on; the save button goes through saveData with the same action.
     */
    private void showSaveDialog(int action) {
        TipCommonDialog dialog = new TipCommonDialog(mContext);
        dialog.setTitleText(mContext.getResources().getString(R.string.timer_title));
        dialog.setLeftText(mContext.getResources().getString(R.string.timer_keep));
        dialog.setRightText(mContext.getResources().getString(R.string.timer_save));
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(action);
            }
        });
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Stops the timer fragment first, so no more ticks change the duration. It then freezes the
     * display on the last duration and writes the record as ended.
     */
    private void saveData(int action) {
        if (mTimerIsRunning) {
            selectTimerFragment.stopTimer(false);
            mTimerIsRunning = false;
        }
        String[] result_hr_min_timer = TimeUtils2.sec2HrMin((int) (sleepingTimerLongEntity.getDuration()));
        entryTopActionFragment.setTime(result_hr_min_timer[0], result_hr_min_timer[1], true);
        saveLocalData(false, DATA_STATUS_END, action);
    }

    /**
     * Looks up the current baby's open sleep record asynchronously. The query needs notetype "4",
     * datastatus "0" and datastate other than "3". The rest runs in the find callback.
     */
    private void saveLocalData(boolean isDelete, int status, int action) {
        DataSupport.where("babyid = ? and datastatus = ? and notetype = ? and datastate != ?",
                CommonHawkUtils.getBabyId(), "0", "4", "3").findAsync(ActivityItemData.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (t != null && !t.isEmpty()) {
                    // Only the first match is used if several open records exist.
                    mPostData = (ActivityItemData) t.get(0);
                    mPostData.setHandType("addTiming");
                    if (isDelete) {
                        mPostData.setDataState(ActivityItemData.DATA_STATE_DELETED);
                    } else {
                        mPostData.setDataStatus(status);
                        mPostData.setDataState(ActivityItemData.DATA_STATE_MODIFIED);
                        // An ended record gets now in seconds as its end time; a started one gets
                        // 0.
                        mPostData.setEndSleepTime(status == DATA_STATUS_END ? System.currentTimeMillis() / 1000 : 0);
                    }
                } else if (isDelete && mPostData != null) {
                    mPostData.setHandType("addTiming");
                    mPostData.setDataState(ActivityItemData.DATA_STATE_DELETED);
                } else if (isDelete) {
                    EventBus.getDefault().post(new SleepingTimerActionEntity(mStartTimeMills, 2));
                    mStartTimeMills = System.currentTimeMillis();
                    enableFragmentDraggable(true);
                    return;
                } else {
                    UserEntity user = CommonHawkUtils.getUserEntity();
                    long local = mStartTimeMills / 1000;
                    mPostData = new ActivityItemData();
                    mPostData.setDataTime(local);
                    mPostData.setAddUser(user.getNickname());
                    mPostData.setAddDataTime(mStartTimeMills / 1000);
                    mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
                    mPostData.setHandType("addTiming");
                    mPostData.setBabyid(CommonHawkUtils.getBabyId());
                    // A start on an earlier day is stamped with its date. For example, a start of
                    // yesterday gets "yyyy-MM-dd" of yesterday, while today's start leaves the
                    // field unset.
                    if (!TimeUtils.isToday(mPostData.getDataTime() * 1000)) {
                        String decorationTime = TimeUtils.millis2String(mPostData.getDataTime() * 1000,
                                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                        mPostData.setDecorationTime(decorationTime);
                    }
                    mPostData.setNoteType(ActivityItemData.NOTE_TYPE_SLEEP);
                    mPostData.setDataStatus(status);
                    mPostData.setStartSleepTime(local);
                    mPostData.setEndSleepTime(status == DATA_STATUS_END ? System.currentTimeMillis() / 1000 : 0);
                }
                // A save overrides the "addTiming" hand type set above.
                if (action == 3) {
                    mPostData.setHandType("add");
                }
                // After the write, a delete posts a reset and a type 1 change and clears state.
                // Other actions post a timer event: start → 0, stop → 1, delete → 2, save → 1.
                // Each of these also posts a type 2 change.
                mPostData.doSaveOrUpdateAsyncByDataTime(success -> {
                    if (isDelete) {
                        EventBus.getDefault().post(new SleepingTimerActionEntity(mStartTimeMills, 2));
                        EventBus.getDefault().post(new ActivityItemDataChangeEvent(1, mPostData.getDataTime(), mPostData.getStartSleepTime()));
                        mPostData = null;
                        mStartTimeMills = System.currentTimeMillis();
                        enableFragmentDraggable(true);
                        EventBus.getDefault().post(new OnRefreshStateEvent(1));
                    } else {
                        if (action == 0) {
                            EventBus.getDefault().post(new SleepingTimerActionEntity(mStartTimeMills, 0));
                            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getStartSleepTime()));
                        } else if (action == 1) {
                            EventBus.getDefault().post(new SleepingTimerActionEntity(mStartTimeMills, 1));
                            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getStartSleepTime()));
                        } else if (action == 2) {
                            EventBus.getDefault().post(new SleepingTimerActionEntity(mStartTimeMills, 2));
                            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getStartSleepTime()));
                        } else if (action == 3) {
                            EventBus.getDefault().post(new SleepingTimerActionEntity(mStartTimeMills, 1));
                            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getStartSleepTime()));
                        }
                        EventBus.getDefault().post(new OnRefreshStateEvent(1));
                        // The sheet closes by itself only after a start or a save; after a stop it
                        // stays open.
                        if (mSleepTimerAction == 3 || mSleepTimerAction == 0) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onAction(Integer... targets) {
        if (targets != null && targets.length > 0) {
            // Integer.MAX_VALUE opens the picker when it isn't showing. Any other value, or a
            // second tap while it is visible, removes it.
            if (targets[0] == Integer.MAX_VALUE && !selectDateTimeFragment.isVisible()) {
                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container, R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            } else {
                FragmentUtils.remove(selectDateTimeFragment);
            }
        }
    }

    // action: 0 start, 1 stop, 2 delete, 3 save
    @Override
    public void onAction(int action) {
        // Stored first so asynchronous callbacks can still see which action started them.
        mSleepTimerAction = action;
        // Start disables manual editing and plus/minus but allows cancelling, then writes the
        // record with START status.
        if (action == 0) {
            mTimerIsRunning = true;
            sheetActionMiddle.setEnabled(false);
            sheetActionMiddle.setAlpha(0.5f);
            entryTopActionFragment.setEnablePlusMinus(false);
            entryTopActionFragment.setStartTimestampClickable(false);
            enableFragmentDraggable(true);
            saveLocalData(false, DATA_STATUS_START, action);
        } else if (action == 1) {
            mTimerIsRunning = false;
            String[] result_hr_min_timer = TimeUtils2.sec2HrMin((int) (sleepingTimerLongEntity.getDuration()));
            entryTopActionFragment.setTime(result_hr_min_timer[0], result_hr_min_timer[1], true);
            entryTopActionFragment.setEnablePlusMinus(false);
            entryTopActionFragment.setStartTimestampClickable(false);
            enableFragmentDraggable(false);
            saveLocalData(false, DATA_STATUS_END, action);
        } else if (action == 2) {
            if (null == sleepingTimerLongEntity || sleepingTimerLongEntity.getDuration() == 0) {
                return;
            }
            sheetActionMiddle.setEnabled(true);
            sheetActionMiddle.setAlpha(1f);
            mTimerIsRunning = false;
            entryTopActionFragment.setTime("0", "00", true);
            entryTopActionFragment.setEnablePlusMinus(true);
            entryTopActionFragment.setStartTimestampClickable(true);
            entryTopActionFragment.setCurrentTimeMills(System.currentTimeMillis());
            sleepingTimerLongEntity.setDuration(0);
            sleepingTimerLongEntity.setStartTime(0);
            saveLocalData(true, DATA_STATUS_END, action);
        } else if (action == 3) {
            if (null == sleepingTimerLongEntity || sleepingTimerLongEntity.getDuration() == 0) {
                return;
            }
            if (mTimerIsRunning) {
                showSaveDialog(action);
            } else {
                saveData(action);
            }
        }
    }

    /**
     * A picked time becomes the new start, and the elapsed time is recomputed from now.
     */
    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        this.mStartTimeMills = timeStamp;
        entryTopActionFragment.setCurrentTimeMills(timeStamp);
        updateEntryTopTime();
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    /**
     * A failed request still closes the sheet, but only when the last action was a save.
     */
    @Override
    public void showErrorTip(int code, String reason) {
        if (mSleepTimerAction == 3) {
            dismiss();
        }
    }

    /**
     * On success the record is marked as synced and updated in place, matched by its datatime. A
     * save closes the sheet once that local write finishes.
     */
    @Override
    public void onResult(CommonResult result) {
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);
        mPostData.saveOrUpdateAsync("datatime = ?", "" + mPostData.getDataTime()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                if (mSleepTimerAction == 3) {
                    dismiss();
                }
            }
        });

    }

    @Override
    public void onPlus() {
        // Moves the start 5 minutes earlier, which adds 5 minutes of duration, but never further
        // back than 23:59:59 before now. For example, a start 23h58m ago would go to 24h03m ago,
        // so it is set to exactly 23:59:59 ago.
        if (mStartTimeMills - fiveMinutes < System.currentTimeMillis() - yesterdayNow) {
            mStartTimeMills = System.currentTimeMillis() - yesterdayNow;
        } else {
            mStartTimeMills -= fiveMinutes;
        }
        // Plus or minus before any tick creates the entity here, so save has a duration to check.
        if (null == sleepingTimerLongEntity) {
            sleepingTimerLongEntity = new SleepingTimerLongEntity(0);
        }
        sleepingTimerLongEntity.setStartTime(mStartTimeMills);
        // Duration in seconds from the adjusted start to now.
        sleepingTimerLongEntity.setDuration((System.currentTimeMillis() - mStartTimeMills) / 1000);
        // Keeps the timer fragment's start in step with the top display.
        selectTimerFragment.setStartTimeStamp(mStartTimeMills);
        entryTopActionFragment.setCurrentTimeMills(mStartTimeMills);
        updateEntryTopTime();
    }

    /**
     * Five minutes in milliseconds, the step used by plus and minus.
     */
    private int fiveMinutes = 5 * 60 * 1000;
    // 23:59:59 in millis, the earliest allowed start before now
    private long yesterdayNow = 23 * 3600 * 1000 + 59 * 60 * 1000 + 59 * 1000;

    @Override
    public void onMinus() {
        // Moves the start 5 minutes later but never past now. For example, a start 3 minutes ago
        // becomes now, which gives a duration of 0.
        if (mStartTimeMills + fiveMinutes > System.currentTimeMillis()) {
            mStartTimeMills = System.currentTimeMillis();
        } else {
            mStartTimeMills += fiveMinutes;
        }
        if (null == sleepingTimerLongEntity) {
            sleepingTimerLongEntity = new SleepingTimerLongEntity(0);
        }
        sleepingTimerLongEntity.setStartTime(mStartTimeMills);
        sleepingTimerLongEntity.setDuration((System.currentTimeMillis() - mStartTimeMills) / 1000);
        selectTimerFragment.setStartTimeStamp(mStartTimeMills);
        entryTopActionFragment.setCurrentTimeMills(mStartTimeMills);
        updateEntryTopTime();
    }

    /**
     * Recomputes elapsed seconds from the current start to now instead of reading the entity, so
     * it also works before any tick.
     */
    private void updateEntryTopTime() {
        String[] hr_min_timer = TimeUtils2.sec2HrMin((int) ((System.currentTimeMillis() - mStartTimeMills) / 1000));
        entryTopActionFragment.setTime(hr_min_timer[0], hr_min_timer[1], true);
        // Parses the shown strings back to numbers: save is enabled unless both hours and minutes
        // read zero.
        int hr = Integer.parseInt(hr_min_timer[0]);
        int min = Integer.parseInt(hr_min_timer[1]);
        if (hr == 0 && min == 0) {
            setRightViewClickable(false);
        } else {
            setRightViewClickable(true);
        }
    }
}
