/*
 * Bottom-sheet dialog for entering or editing a baby's weight and height record.
 * GrowthActionFragment sits in the data container and shows the current values. Tapping its items
 * calls changeFragment, which swaps a date-time picker or a SelectGrowthFragment into the action
 * container, and those children report back through onSelectedTimeStamp and onSelectedWhich.
 * mItemData, read from the arguments in initConfig, decides whether the sheet edits an existing
 * record or creates one. The right action button runs postActivityData, which builds mPostData,
 * saves it through LitePal and, in the save callback, dismisses the sheet and posts EventBus
 * events.
 */
package com.garretro.babytracker.ui.entry.growth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.SelectGrowthFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectWhich;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;
import com.garretro.babytracker.utils.UnitConvertUtils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public class EntryGrowthFragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IActionSelectTimeStamp, IActionSelectWhich, ActivityCreateContract {
    @BindView(R.id.m_data_fragment_container)
    FrameLayout mDataFragmentContainer;
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.m_include_sheet_action_container)
    RelativeLayout mIncludeSheetActionContainer;
    @BindView(R.id.m_action_fragment_container)
    FrameLayout mActionFragmentContainer;
    /**
     * The three child fragments are created once per sheet and reused; changeFragment checks
     * isVisible or isAdded before adding them again.
     */
    private GrowthActionFragment growthActionFragment = new GrowthActionFragment();
    private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();
    private SelectGrowthFragment selectGrowthFragment = new SelectGrowthFragment();
    /**
     * mItemData is the record being edited, or null when creating; mPostData is the record built
     * and saved by postActivityData and later read by the save callbacks.
     */
    private ActivityItemData mItemData, mPostData;

    /**
     * True while the selector edits weight, false for height; set by changeFragment and read when
     * routing selections in setGrowthActionFragmentData.
     */
    private boolean isCheckedWeight = true;
    private boolean isFirstInit = true;// the first selection is ignored when editing existing data

    /**
     * Index 0 opens the date-time picker. Any other index closes it and shows the weight/height
     * selector, with 1 meaning weight and 2 meaning height; other indices keep the previous mode.
     */
    private void changeFragment(int whichIndex) {
        if (whichIndex == 0) {
            if (!selectDateTimeFragment.isVisible()) {
                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container, R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        } else {
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            }
            if (!selectGrowthFragment.isAdded()) {
                FragmentUtils.add(getChildFragmentManager(), selectGrowthFragment, R.id.m_action_fragment_container);
            }
            if (whichIndex == 1) {
                isCheckedWeight = true;
            } else if (whichIndex == 2) {
                isCheckedWeight = false;
            }
            // Current values handed to the selector as two integers, filled according to the mode
            // and the unit system.
            int[] dataIntArray = new int[2];
            if (isCheckedWeight) {
                if (isMetric) {
                    // Metric weight is held as one decimal string and split at the dot, so "3.5"
                    // becomes [3, 5]; an empty selection is treated as "0.0", giving [0, 0].
                    String pound = TextUtils.isEmpty(growthActionFragment.getPoundsSelected()) ? "0.0" : growthActionFragment.getPoundsSelected();
                    String[] floatSplit = pound.split("\\.");
                    dataIntArray[0] = Integer.parseInt(floatSplit[0]);
                    dataIntArray[1] = Integer.parseInt(floatSplit[1]);
                } else {
                    // Imperial weight uses separate pound and ounce strings, each defaulting to 0
                    // when empty.
                    dataIntArray[0] = TextUtils.isEmpty(growthActionFragment.getPoundsSelected()) ? 0 : Integer.parseInt(growthActionFragment.getPoundsSelected());
                    dataIntArray[1] = TextUtils.isEmpty(growthActionFragment.getOuncesSelected()) ? 0 : Integer.parseInt(growthActionFragment.getOuncesSelected());
                }

            } else {
                if (isMetric) {
                    // Metric height fills only the first slot, leaving the second at 0.
                    dataIntArray[0] = TextUtils.isEmpty(growthActionFragment.getFeetSelected()) ? 0 : Integer.parseInt(growthActionFragment.getFeetSelected());
                } else {
                    dataIntArray[0] = TextUtils.isEmpty(growthActionFragment.getFeetSelected()) ? 0 : Integer.parseInt(growthActionFragment.getFeetSelected());
                    dataIntArray[1] = TextUtils.isEmpty(growthActionFragment.getInchesSelected()) ? 0 : Integer.parseInt(growthActionFragment.getInchesSelected());
                }

            }
            // Deferred by 200 ms instead of called directly, so it runs after the add transaction
            // just queued above.
            sheetActionRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectGrowthFragment.setCheckedWeight(isCheckedWeight, dataIntArray);
                }
            }, 200);
        }
    }

    /**
     * Shared completion callback for both save paths. The success flag is not checked, so it
     * dismisses and notifies in every case. Event type 2 marks an edited record and 0 a new one.
     */
    private SaveCallback mSc = new SaveCallback() {
        @Override
        public void onFinish(boolean success) {
            dismiss();
            if (mItemData!=null) {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getHwTime()));
            }else{
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(), mPostData.getHwTime()));
            }
            EventBus.getDefault().post(new OnRefreshStateEvent(1));
        }
    };
    /**
     * Posts the same change event as mSc but without OnRefreshStateEvent, and dismisses after
     * posting; used by the presenter result callbacks.
     */
    private void notifyMainPage(){
        if (mItemData!=null){
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getHwTime()));
        }else{
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(), mPostData.getHwTime()));
        }
        dismiss();
    }
    /**
     * Builds a new record rather than changing mItemData in place. When editing, it keeps the
     * original creation fields. When creating, mStartTimeMills (milliseconds) is stored in
     * seconds, so 90000 ms becomes 90.
     */
    private void postActivityData() {
        UserEntity user = CommonHawkUtils.getUserEntity();
        mPostData = new ActivityItemData();
        mPostData.setDataTime(mItemData != null ? mItemData.getDataTime() : mStartTimeMills / 1000);
        mPostData.setAddUser(mItemData != null ? mItemData.getAddUser() : user.getNickname());
        mPostData.setAddDataTime(mItemData != null ? mItemData.getAddDataTime() : mStartTimeMills / 1000);
        // An edited record that was never synced stays an add; any other edited record is marked
        // modified with an update hand type.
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

        // A decoration date is set only for records whose data time is not today; the stored
        // seconds are converted back to milliseconds for TimeUtils.
        if (!TimeUtils.isToday(mPostData.getDataTime() * 1000)) {
            String decorationDate = TimeUtils.millis2String(mPostData.getDataTime() * 1000, new SimpleDateFormat("yyyy-MM-dd"));
            mPostData.setDecorationTime(mItemData != null ? mItemData.getDecorationTime() : decorationDate);
        }
        if (isMetric) {
            mPostData.setWeight(growthActionFragment.getKg());
            mPostData.setHeight(growthActionFragment.getCm());
        } else {
            // Imperial entries are converted, so weight is always stored in kilograms and height
            // in centimetres.
            int lbs = growthActionFragment.getLbsOz()[0];
            int oz = growthActionFragment.getLbsOz()[1];
            int ft = growthActionFragment.getFtIn()[0];
            int in = growthActionFragment.getFtIn()[1];

            float kg= UnitConvertUtils.lbsOzToKg(lbs, oz);
            mPostData.setWeight(kg);

            float cmResult = UnitConvertUtils.ftInToCmWithUnit(ft, in);
            mPostData.setHeight(cmResult);
            LogUtils.e("体重：" + kg + "kg, 身高：" + cmResult + "cm");
        }
        mPostData.setHwTime(mItemData != null ? mItemData.getHwTime() : mStartTimeMills / 1000);
        mPostData.setNoteType(ActivityItemData.NOTE_TYPE_GROWTH);
        // Edits are matched on adddatatime, copied unchanged from mItemData, so the existing row
        // is overwritten rather than duplicated; new records are inserted.
        if (mItemData != null) {
            mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime()).listen(mSc);
        } else {
            mPostData.saveAsync().listen(mSc);
        }
    }

    /**
     * Routes one selector value into the display fragment. In metric mode whichIndex is ignored
     * and the single value goes to the pounds or feet slot. In imperial mode, index 0 is the
     * pounds or feet column and any other index is the ounces or inches column.
     */
    private void setGrowthActionFragmentData(int whichIndex, String data) {
        if (isCheckedWeight) {
            if (isMetric) {
                growthActionFragment.setPoundsSelected(data);
            } else if (whichIndex == 0) {
                growthActionFragment.setPoundsSelected(data);
            } else {
                growthActionFragment.setOuncesSelected(data);
            }
        } else {
            if (isMetric) {
                growthActionFragment.setFeetSelected(data);
            } else if (whichIndex == 0) {
                growthActionFragment.setFeetSelected(data);
            } else {
                growthActionFragment.setInchesSelected(data);
            }
        }
    }

    /**
     * The save button is disabled only when both weight and height are zero, so a record with just
     * one of them can be saved.
     */
    private void setRightEnable() {
        if (isMetric) {
            if (growthActionFragment.getKg() == 0.0 && growthActionFragment.getCm() == 0.0) {
                setRightViewClickable(false);
            } else {
                setRightViewClickable(true);
            }
        } else {
            if (growthActionFragment.getLbsOz()[0] ==0
                    && growthActionFragment.getLbsOz()[1] == 0
                    && growthActionFragment.getFtIn()[0] == 0
                    && growthActionFragment.getFtIn()[1] == 0){
                setRightViewClickable(false);
            }else{
                setRightViewClickable(true);
            }
        }
    }

    /**
     * Disabled state is also shown by dimming the button to half opacity.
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

    @Override
    public void initConfig() {
        super.initConfig();
        // Without the EXTRA_INIT_DATA argument, mItemData stays null and the sheet creates a new
        // record.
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
        setTopOffset(mDefaultOffset);
        sheetActionMiddle.setVisibility(View.GONE);
        // The same bundle carries the edited record, possibly null, to both child fragments.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_INIT_DATA", mItemData);
        selectGrowthFragment.setArguments(args);
        selectGrowthFragment.setiActionSelectWhich(this);
        growthActionFragment.setArguments(args);
        growthActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... t) {
                // Records that disallow editing ignore taps, so neither the picker nor the
                // selector opens.
                if (mItemData != null) {
                    if (!mItemData.isAllowEdit()) return;
                }
                changeFragment(t[0]);
            }
        });
        FragmentUtils.add(getChildFragmentManager(), growthActionFragment, R.id.m_data_fragment_container);
        selectDateTimeFragment.setActionSelectTimeStamp(this);
        // The picker range ends at mStartTimeMills, so no time after the sheet's start time can be
        // chosen.
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mStartTimeMills);
        selectDateTimeFragment.setCurrentTimeStamp(mStartTimeMills);
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActivityData();
            }
        });
        // For new or editable records, the selector is opened automatically after a 500 ms delay
        // following the add of the display fragment above.
        if (mItemData==null||mItemData.isAllowEdit()){
            sheetActionRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    growthActionFragment.performClickSpecialContainer();
                }
            },500);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, whether saved or closed, resets the main title through an empty
        // UpdateMainTitleEvent.
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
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
    public void onResult(CommonResult entity) {
        // After a successful upload, the record is marked as synced and saved again under the same
        // adddatatime, then the main page is notified.
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);
        mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                notifyMainPage();
            }
        });
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void showErrorTip(int errorCode, String info) {
        // On failure, the locally saved record is left in its current state and the main page is
        // still notified.
        notifyMainPage();
    }

    @Override
    public void dismissWaiting() {

    }

    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        // When editing, the picked time is written into mItemData's hwTime in seconds, which
        // postActivityData later copies. When creating, it replaces mStartTimeMills, which becomes
        // the new record's data, add and hw time.
        if (mItemData != null) {
            mItemData.setHwTime(timeStamp / 1000);
            if (TimeUtils.isToday(timeStamp)) {
                mItemData.setDecorationTime("");
            } else {
                // The decoration date is formatted from the record's data time, not from the
                // picked time stamp.
                String decorationDate = TimeUtils.millis2String(mItemData.getDataTime() * 1000, new SimpleDateFormat("yyyy-MM-dd"));
                mItemData.setDecorationTime(decorationDate);
            }
        } else {
            mStartTimeMills = timeStamp;
        }
        growthActionFragment.setCurrentTimeMills(timeStamp);
    }

    @Override
    public void onSelectedWhich(int whichIndex, String data) {
        // When editing, the selector's first callback would replace the loaded values, so it is
        // dropped; the button state is still refreshed.
        if (isFirstInit) {
            isFirstInit = false;
            if (mItemData == null) {
                setGrowthActionFragmentData(whichIndex, data);
            }
        } else {
            setGrowthActionFragmentData(whichIndex, data);
        }
        setRightEnable();
    }


}
