/*
 * Bottom-sheet dialog for creating or editing a bottle entry. A top child fragment shows amount,
 * note type and time, and below it either a date-time picker or an amount picker is toggled in.
 * The plus/minus callbacks and the amount picker keep the top fragment's amount and the picker
 * position in step, using 10-unit metric steps or 0.5-unit imperial steps. The right sheet action
 * builds mPostData from the existing item or from mStartTimeMills and saves it locally; the save
 * callback then dismisses the sheet and posts change and refresh events on EventBus. onResult
 * marks the record as synced, and both it and showErrorTip notify the main page.
 */
package com.garretro.babytracker.ui.entry.bottle;

import android.content.DialogInterface;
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
import com.garretro.babytracker.ui.entry.action.SelectBottleFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IBottleAmountPickListener;
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;
import com.garretro.babytracker.utils.UnitConvertUtils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public class EntryBottleFragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IPlusMinus, IActionSelectTimeStamp, ActivityCreateContract {
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();
    private SelectBottleFragment selectBottleFragment;
    private EntryBottleActionFragment entryTopActionFragment;
    /**
     * Entry passed in as EXTRA_INIT_DATA. A null value means a new entry is being created, and
     * this null check picks between the new and edit paths throughout.
     */
    private ActivityItemData mItemData;
    /**
     * Record built by postActivityData; it is null until the save action first runs, and mSc,
     * notifyMainPage and onResult all read it.
     */
    private ActivityItemData mPostData;

    /**
     * Runs after the local save whatever success is. The sheet closes, an
     * ActivityItemDataChangeEvent is posted with code 2 for an edited entry or 0 for a new one,
     * then OnRefreshStateEvent(1) is posted.
     */
    private SaveCallback mSc = new SaveCallback() {
        @Override
        public void onFinish(boolean success) {
            dismiss();
            if (mItemData != null) {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getStartTime()));
            } else {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(), mPostData.getStartTime()));
            }
            EventBus.getDefault().post(new OnRefreshStateEvent(1));
        }
    };

    @Override
    public void onPlus() {
        // Metric steps by 10 up to 300, so 290 becomes 300 and 300 stays. Imperial steps by 0.5
        // and stops once the result would pass 10.9, so 10.5 is the largest value reached by half
        // steps. After each change the amount picker moves to the position from getPosition.
        if (isMetric) {
            if (entryTopActionFragment.getBottleAmount() + 10.0f > 300.0f) return;

            entryTopActionFragment.setBottleAmount(entryTopActionFragment.getBottleAmount() + 10);
            selectBottleFragment.plusMinus(getPosition());
        } else {
            if (entryTopActionFragment.getBottleAmount() + 0.5 > 10.9) return;

            entryTopActionFragment.setBottleAmount(entryTopActionFragment.getBottleAmount() + 0.5f);
            selectBottleFragment.plusMinus(getPosition());
        }
    }

    @Override
    public void onMinus() {
        if (isMetric) {
            // Amounts below one step clamp to zero rather than going negative, so metric 5 becomes
            // 0.
            if (entryTopActionFragment.getBottleAmount() - 10.0f < 0.0f) {
                entryTopActionFragment.setBottleAmount(0);
            } else {
                entryTopActionFragment.setBottleAmount(entryTopActionFragment.getBottleAmount() - 10);
            }
            selectBottleFragment.plusMinus(getPosition());
        } else {
            if (entryTopActionFragment.getBottleAmount() - 0.5 < 0.0f) {
                entryTopActionFragment.setBottleAmount(0);
            } else {
                // Subtracts in tenths so the step is exactly 0.5: 2.5 gives (int) 25.0 - 5 = 20,
                // which is stored as 2.0.
                float amount = (int) (entryTopActionFragment.getBottleAmount() * 10) - 5;
                entryTopActionFragment.setBottleAmount(amount / 10);
            }
            selectBottleFragment.plusMinus(getPosition());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry;
    }

    @Override
    protected int getCloseViewId() {
        return R.id.sheet_action_left;
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Arguments carrying EXTRA_INIT_DATA switch the sheet into edit mode.
        if (getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }
        setTopOffset(mDefaultOffset);
    }

    @Override
    protected void initView() {
        initClick();

        entryTopActionFragment = EntryBottleActionFragment.newInstance(mItemData);
        entryTopActionFragment.setPlusMinusListener(this);
        // The top fragment reports which picker to open through onAction. Read-only entries ignore
        // it, so neither picker can appear for them.
        entryTopActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... values) {
                if (mItemData != null && !mItemData.isAllowEdit()) {
                    return;
                } else {
                    int viewType = values[0];
                    changeFragment(viewType);
                }
            }
        });
        FragmentUtils.add(getChildFragmentManager(), entryTopActionFragment, R.id.m_data_fragment_container);

        selectDateTimeFragment.setActionSelectTimeStamp(this);
        // The date picker is bounded by mDefaultMinTimeStamp and mStartTimeMills, and starts at
        // mStartTimeMills.
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mStartTimeMills);
        selectDateTimeFragment.setCurrentTimeStamp(mStartTimeMills);

        selectBottleFragment = new SelectBottleFragment();
        selectBottleFragment.setBottleAmountPickListener(new IBottleAmountPickListener() {
            @Override
            public void onBottleAmountPicked(float bottleAmount) {
                entryTopActionFragment.setBottleAmount(bottleAmount);
            }

            @Override
            public void onNoteTypePicked(int noteType) {
                entryTopActionFragment.setNoteType(noteType);
            }
        });
        // When editing, the amount picker starts at the stored volume converted for display, taken
        // from water for water notes and from feedVol otherwise, along with the stored note type.
        if (mItemData != null) {
            if (mItemData.getNoteType() == ActivityItemData.NOTE_TYPE_WATER) {
                selectBottleFragment.setInitPositionString(UnitConvertUtils.getVolWithoutUnit(mItemData.getWater()) + "");
            } else {
                selectBottleFragment.setInitPositionString(UnitConvertUtils.getVolWithoutUnit(mItemData.getFeedVol()) + "");
            }
            selectBottleFragment.setInitNoteType(mItemData.getNoteType());
        }

        // Read-only entries lose the save action. Otherwise the top fragment's performClick runs
        // after 500 ms.
        if (mItemData != null && !mItemData.isAllowEdit()) {
            sheetActionRight.setVisibility(View.GONE);
        } else {
            sheetActionRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    entryTopActionFragment.performClick();
                }
            }, 500);
        }
    }

    /**
     * Converts the current amount into the two picker indices. Imperial splits the float's text at
     * the dot, so 2.5 gives [2, 5]. Metric divides by 10 with a zero second index, so 120 gives
     * [12, 0].
     */
    private int[] getPosition() {
        int[] position = new int[2];
        String amount = entryTopActionFragment.getBottleAmount() + "";
        if (!isMetric) {
            String[] parts = amount.split("\\.");
            position[0] = Integer.valueOf(parts[0]);
            position[1] = Integer.valueOf(parts[1]);
        } else {
            position[0] = (int) (entryTopActionFragment.getBottleAmount()) / 10;
            position[1] = 0;
        }
        return position;
    }

    /**
     * viewType 0 toggles the date-time picker and 1 toggles the amount picker in the shared
     * container. The other picker is removed first if it is showing, so only one appears at a
     * time; other values do nothing.
     */
    private void changeFragment(int viewType) {
        if (viewType == 0) {
            if (selectBottleFragment.isVisible()) {
                FragmentUtils.remove(selectBottleFragment);
            } if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            } else {
                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container, R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        } else if (viewType == 1) {
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            } if (selectBottleFragment.isVisible()) {
                FragmentUtils.remove(selectBottleFragment);
            } else {
                FragmentUtils.add(getChildFragmentManager(), selectBottleFragment, R.id.m_action_fragment_container, R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        }
    }

    private void initClick() {
        // The middle action is hidden in this sheet, and the left one closes it through
        // getCloseViewId.
        sheetActionMiddle.setVisibility(View.GONE);
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActivityData();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts an empty title with -1 whenever the sheet goes away, whether by save or by close.
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }

    private void postActivityData() {
        // A new record is built on each save; mItemData itself is not saved.
        mPostData = new ActivityItemData();
        UserEntity self = CommonHawkUtils.getUserEntity();
        mPostData.setBabyid(CommonHawkUtils.getBabyId());

        // Edits copy the original user, dataTime and addDataTime unchanged. A record still in
        // DATA_STATE_LOCAL_ADD stays so with hand type add, and any other state becomes modified
        // with hand type update.
        if (mItemData != null) {
            mPostData.setAddUser(mItemData.getAddUser());
            mPostData.setDataTime(mItemData.getDataTime());
            mPostData.setAddDataTime(mItemData.getAddDataTime());

            if (mItemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD) {
                mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
                mPostData.setHandType("add");
            } else {
                mPostData.setDataState(ActivityItemData.DATA_STATE_MODIFIED);
                mPostData.setHandType("update");
            }
            mPostData.setAutomatic(mItemData.isAutomatic());
            mPostData.setAngle(mItemData.getAngle());
            mPostData.setFeedTemp(mItemData.getFeedTemp());
            mPostData.setStartTime(mItemData.getStartTime());
            mPostData.setEndTime(mItemData.getEndTime());
        } else {
            // New entries take their times in seconds from mStartTimeMills, so 5000 ms becomes 5.
            // They also get fixed defaults: not automatic, angle 1, feed temperature 38 and end
            // time 0.
            mPostData.setAddUser(self.getNickname());
            mPostData.setDataTime(mStartTimeMills / 1000);
            mPostData.setAddDataTime(mStartTimeMills / 1000);

            mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
            mPostData.setHandType("add");
            mPostData.setAutomatic(false);
            mPostData.setAngle(1);
            mPostData.setFeedTemp(38);
            mPostData.setStartTime(mStartTimeMills / 1000);
            mPostData.setEndTime(0L);
        }


        // Entries dated outside today get a yyyy-MM-dd decoration string from dataTime, which is
        // multiplied by 1000 because it is in seconds. An edited entry reuses its stored
        // decoration time instead.
        if (!TimeUtils.isToday(mPostData.getDataTime() * 1000L)) {
            String format = "yyyy-MM-dd";
            SimpleDateFormat sf = new SimpleDateFormat(format);
            String string = TimeUtils.millis2String(mPostData.getDataTime() * 1000L, sf);
            mPostData.setDecorationTime(mItemData != null ? mItemData.getDecorationTime() : string);
        }

        int amount;
        // Metric amounts are truncated to whole units, while imperial ounces go through ozToMl, so
        // the stored amount is in the metric unit either way.
        if (isMetric) {
            amount = (int) entryTopActionFragment.getBottleAmount();
        } else {
            amount = UnitConvertUtils.ozToMl(entryTopActionFragment.getBottleAmount());
        }
        // Water notes store the amount in water and have startTime reset to dataTime; other note
        // types store it in feedVol.
        if (entryTopActionFragment.getNoteType() == ActivityItemData.NOTE_TYPE_WATER) {
            mPostData.setStartTime(mPostData.getDataTime());
            mPostData.setWater(amount);
        } else {
            mPostData.setFeedVol(amount);
        }
        mPostData.setNoteType(entryTopActionFragment.getNoteType());
        // mSc runs when this save finishes.
        mPostData.doSaveOrUpdateAsyncByDataTime(mSc);
    }

    /**
     * Makes the same event choice as mSc, but dismisses after posting and sends no refresh event.
     */
    private void notifyMainPage() {
        if (mItemData != null) {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getStartTime()));
        } else {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(), mPostData.getStartTime()));
        }
        dismiss();
    }

    @Override
    public void onResult(CommonResult data) {
        // Marks the posted record as synced and saves it again, matched on adddatatime, before
        // notifying the main page.
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);
        mPostData.saveOrUpdateAsync("adddatatime = ?", mPostData.getAddDataTime() + "").listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                notifyMainPage();
            }
        });
    }

    @Override
    public void showErrorTip(int status, String error) {
        // An error still notifies the main page and closes the sheet, leaving the locally saved
        // record as it was.
        notifyMainPage();
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        // timeStamp is in milliseconds. In edit mode it becomes the item's startTime in seconds,
        // and its decoration time is cleared for today or otherwise formatted from the item's
        // dataTime. For a new entry it replaces mStartTimeMills, which postActivityData reads.
        // Either way the top fragment then shows the new time.
        if (mItemData != null) {
            mItemData.setStartTime(timeStamp / 1000);
            if (TimeUtils.isToday(timeStamp)) {
                mItemData.setDecorationTime("");
            } else {
                String format = "yyyy-MM-dd";
                SimpleDateFormat sf = new SimpleDateFormat(format);
                String string = TimeUtils.millis2String(mItemData.getDataTime() * 1000L, sf);
                mItemData.setDecorationTime(string);
            }
        } else {
            mStartTimeMills = timeStamp;
        }
        entryTopActionFragment.setCurrentTimeMills(timeStamp);
    }
}
