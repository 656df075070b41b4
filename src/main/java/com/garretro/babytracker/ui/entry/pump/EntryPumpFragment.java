/*
 * A bottom-sheet dialog for recording one pumping session, or for editing one when an
 * ActivityItemData arrives in the arguments (mItemData stays null for a new entry). A top action
 * child fragment shows time, amount and side, and its taps go through changeFragment, which shows
 * either a date-time picker or an amount picker in the lower container. The plus/minus handlers
 * and the amount picker share mSelectedVol, whose unit follows isMetric. The done button builds
 * mPostData from that state and the edited record, then saves it asynchronously. The save callback
 * dismisses the sheet and posts change events.
 */
package com.garretro.babytracker.ui.entry.pump;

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
import com.garretro.babytracker.ui.entry.action.SelectPumpAmountFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;
import com.garretro.babytracker.utils.UnitConvertUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public class EntryPumpFragment extends
        BaseSupportSheetDialogFragment<EntryPresenter> implements IPlusMinus, ISelectedContent, IActionSelectTimeStamp, ActivityCreateContract {
    private EntryPumpActionFragment entryTopActionFragment;
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    /**
     * Selected amount in ml when isMetric is set, otherwise in ounces; it stays 0 until the picker
     * or the plus/minus buttons change it.
     */
    private float mSelectedVol;
    private ActivityItemData mItemData;

    private SelectPumpAmountFragment selectPumpAmountFragment = new SelectPumpAmountFragment();
    private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();

    /**
     * Built on each done tap and read later by the save callbacks; it is null before the first
     * tap.
     */
    private ActivityItemData mPostData;

    /**
     * While true, onPlus and onMinus ignore input.
     */
    private boolean isTimerMode = false;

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
    public void initConfig() {
        super.initConfig();
        // The argument is read only when present, so a new entry keeps mItemData null.
        if(getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }
    }

    @Override
    protected void initView() {
        setTopOffset(mDefaultOffset);
        initClick();

        // Both the top fragment and the amount picker route their actions into changeFragment.
        entryTopActionFragment = EntryPumpActionFragment.newInstance(mItemData);
        entryTopActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... params) {
                changeFragment(params[0]);
            }
        });
        entryTopActionFragment.setPlusMinusListener(this);

        // Only the top fragment is attached up front; the two pickers are added on demand into the
        // action container.
        FragmentUtils.add(getChildFragmentManager(), entryTopActionFragment, R.id.m_data_fragment_container);

        selectDateTimeFragment.setActionSelectTimeStamp(this);
        // The picker is bounded by the default minimum and the time the sheet opened, so later
        // times cannot be chosen; it starts at the opening time.
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mStartTimeMills);
        selectDateTimeFragment.setCurrentTimeStamp(mStartTimeMills);

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_INIT_DATA", mItemData);
        selectPumpAmountFragment.setArguments(bundle);
        selectPumpAmountFragment.setiSelectedContent(this);
        selectPumpAmountFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... params) {
                changeFragment(params[0]);
            }
        });

        // 不可编辑时不显示完成按钮
        if(mItemData != null && !mItemData.isAllowEdit()) {
            sheetActionRight.setVisibility(View.GONE);
        } else {
            // Read-only records skip this and get no done button; otherwise the top fragment's
            // performClick runs after a 500 ms delay.
            sheetActionRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    entryTopActionFragment.performClick();
                }
            }, 500);
        }
    }

    /**
     * Runs whether or not the save succeeded: it dismisses, then posts a change event (2 for an
     * edit, 0 for a new entry) carrying the data time and pump start time, then a refresh event.
     */
    private SaveCallback mSc = new SaveCallback() {
        @Override
        public void onFinish(boolean success) {
            dismiss();
            if(mItemData != null) {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getPumpingStartTime()));
            } else {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(), mPostData.getPumpingStartTime()));
            }
            EventBus.getDefault().post(new OnRefreshStateEvent(1));
        }
    };

    private void initClick() {
        // With the middle action hidden, the right action is the only save trigger.
        sheetActionMiddle.setVisibility(View.GONE);
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postActivityData();
            }
        });


    }

    /**
     * Posts the same change event as mSc but dismisses afterwards; it is called from the presenter
     * result and error callbacks.
     */
    private void notifyMainPage() {
        if (mItemData != null) {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getPumpingStartTime()));
        } else {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(), mPostData.getPumpingStartTime()));
        }
        dismiss();
    }

    /**
     * Builds a fresh record rather than mutating mItemData, copying identity fields from the
     * edited record when there is one.
     */
    private void postActivityData() {
        int side = selectPumpAmountFragment.getSide();

        mPostData = new ActivityItemData();
        UserEntity userEntity = CommonHawkUtils.getUserEntity();
        // 唯一id
        mPostData.setDataTime((mItemData != null ? mItemData.getDataTime() : mStartTimeMills / 1000));
        mPostData.setAddUser(mItemData != null ? mItemData.getAddUser() : userEntity.getNickname());
        mPostData.setAddDataTime(mItemData != null ? mItemData.getAddDataTime() : mStartTimeMills / 1000);

        if(mItemData != null) {
            // An edit of a record that is still only local stays an "add"; any other edit becomes
            // a modified "update".
            if(mItemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD) {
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

        // The yyyy-MM-dd decoration is set only when the data time is not today; an edit keeps its
        // stored decoration.
        if(!TimeUtils.isToday(mPostData.getDataTime()*1000L)) {
            String date = TimeUtils.millis2String(mPostData.getDataTime()*1000L, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            mPostData.setDecorationTime(mItemData != null ? mItemData.getDecorationTime() : date);
        }
        mPostData.setSides(side);
        // Stored as whole ml: ounces are converted first, and the cast drops any fraction.
        int pumpVol = (int) (isMetric ? mSelectedVol : UnitConvertUtils.ozToMl(mSelectedVol));
        mPostData.setPumpVol(pumpVol);

        // Edits use the start time onSelectedTimeStamp wrote into mItemData; new entries use
        // mStartTimeMills, which that callback also overwrites, so a picked time changes both the
        // id and the start time.
        mPostData.setPumpingStartTime(mItemData != null ? mItemData.getPumpingStartTime() : mStartTimeMills / 1000);

        mPostData.setNoteType(ActivityItemData.NOTE_TYPE_PUMP);

        mPostData.doSaveOrUpdateAsyncByDataTime(mSc);
    }

    /**
     * Converts mSelectedVol into the two picker indices. Imperial splits the float's text at the
     * dot, e.g. 2.5 gives [2, 5] and 3.0 gives [3, 0]; metric uses tens of ml, e.g. 120 gives [12,
     * 0].
     */
    private int[] getPosition() {
        int[] position = new int[2];

        String amount = "" + mSelectedVol;
        if (!isMetric) {
            String[] split = amount.split("\\.");
            position[0] = Integer.valueOf(split[0]);
            position[1] = Integer.valueOf(split[1]);
        } else {
            int i = (int) (mSelectedVol);
            position[0] = i / 10;
            position[1] = 0;
        }

        return position;
    }

    @Override
    public void onPlus() {
        // Metric steps by 10 ml up to 300; imperial steps by 0.5 oz and stops once the next step
        // would pass 10.9, so 10.5 is the highest it reaches.
        if (!isTimerMode) {
            if (isMetric) {
                if (mSelectedVol + 10 > 300) {
                    return;
                }
                mSelectedVol = mSelectedVol + 10;
                selectPumpAmountFragment.plusMinus(getPosition());
            } else {
                if (mSelectedVol + 0.5f > 10.9) {
                    return;
                }
                mSelectedVol = mSelectedVol + 0.5f;
                selectPumpAmountFragment.plusMinus(getPosition());
            }
        }
    }

    @Override
    public void onMinus() {
        if (!isTimerMode) {
            if (isMetric) {
                if (mSelectedVol - 10 < 0) {
                    mSelectedVol = 0;
                } else {
                    mSelectedVol = mSelectedVol - 10;
                }
                selectPumpAmountFragment.plusMinus(getPosition());
            } else {
                if (mSelectedVol - 0.5f < 0) {
                    mSelectedVol = 0;
                } else {
                    // Subtracts in tenths to avoid float drift, e.g. 2.5 gives 25 - 5 = 20, which
                    // becomes 2.0; values under 0.5 clamp to 0.
                    mSelectedVol = (int) (mSelectedVol * 10 - 5) / (float) 10;
                }
                selectPumpAmountFragment.plusMinus(getPosition());
            }
        }
    }

    /**
     * Parses the picker text, e.g. "7.5" gives 7 + 0.5 and "120" gives 120. The done button is
     * enabled only for a nonzero amount.
     */
    @Override
    public void onSelectedContent(String value) {
        if (value.contains(".")) {
            String[] split = value.split("\\.");
            mSelectedVol = Integer.valueOf(split[0]) + Float.valueOf("0." + split[1]);
        } else {
            mSelectedVol = Integer.valueOf(value);
        }
        entryTopActionFragment.setBottleAmount(mSelectedVol);
        setRightViewClickable(mSelectedVol != 0);
    }

    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        // For an edit, the picked time is written into mItemData in seconds. The decoration is
        // cleared when the picked day is today; otherwise it takes the date of the record's data
        // time, not of the picked time.
        if (mItemData != null) {
            mItemData.setPumpingStartTime(timeStamp / 1000);

            if (TimeUtils.isToday(timeStamp)) {
                // 为今天不用显示
                mItemData.setDecorationTime("");
            } else {
                String date = TimeUtils.millis2String(mItemData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                mItemData.setDecorationTime(date);
            }
        } else {
            // For a new entry, the picked time is kept in milliseconds for postActivityData to
            // read.
            mStartTimeMills = timeStamp;
        }
        entryTopActionFragment.setCurrentTimeMills(timeStamp);
    }

    private void changeFragment(int pos) {
        //0:更改时间 1:更改泵奶量 100:左右切换
        if (pos == 0) {
            // Each branch first removes the other picker, so at most one occupies the action
            // container, and then toggles its own picker.
            if (selectPumpAmountFragment.isVisible()) {
                FragmentUtils.remove(selectPumpAmountFragment);
            }

            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            } else {
                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container
                        , R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        } else if (pos == 1) {
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            }

            if (selectPumpAmountFragment.isVisible()) {
                FragmentUtils.remove(selectPumpAmountFragment);
            } else {
                FragmentUtils.add(getChildFragmentManager(), selectPumpAmountFragment, R.id.m_action_fragment_container
                        , R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        } else if(pos == 100) { // 左右切换按钮变化
            // Copies the side chosen in the amount picker into the top fragment's display.
            entryTopActionFragment.setSide(selectPumpAmountFragment.getSide());
        }
    }



    /**
     * When disabled, the done button is dimmed to half alpha as well as made unclickable.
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

    /**
     * No-op: this sheet shows no progress indicator.
     */
    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    @Override
    public void onResult(CommonResult result) {
        // Marks the record as synced, then saves the row whose adddatatime column matches before
        // notifying.
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);

        mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                notifyMainPage();
            }
        });
    }

    @Override
    public void showErrorTip(int error, String msg) {
        // 上传失败也通知主页
        notifyMainPage();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 让标题恢复
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }

}
