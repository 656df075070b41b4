/*
 * Bottom sheet for creating or editing a bottle feeding entry: an embedded action fragment shows
 * the time and the amount, and tapping either one opens a date-time picker or a bottle-amount
 * picker in a shared container below it. The amount lives on the action fragment in the display
 * unit (ml or oz), and the plus/minus callbacks change it there and push the new position back to
 * the bottle picker. Saving builds a fresh ActivityItemData, stores the volume in ml, and the save
 * callback closes the sheet and posts change events. An item passed under "EXTRA_INIT_DATA" turns
 * on edit mode, which honours that item's allow-edit flag.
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

public class EntryBottleAuto2Fragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IPlusMinus, IActionSelectTimeStamp, ActivityCreateContract {
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    /**
     * Holds the current bottle amount and time label, and reports which of its two tabs was tapped
     * (0 time, 1 amount).
     */
    private EntryBottleAutoActionFragment entryTopActionFragment;
    /**
     * Created eagerly, so its range and callback can be configured in initView before it is ever
     * added.
     */
    private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();
    /**
     * Created in initView; changeFragment and the plus/minus callbacks use it, so they must not
     * run before initView.
     */
    private SelectBottleFragment selectBottleFragment;
    /**
     * Existing entry being edited, or null for a new entry; many branches below switch on this.
     */
    private ActivityItemData mItemData;
    /**
     * Record built by postActivityData; the save and presenter callbacks read it, so it must be
     * set before any of them fire.
     */
    private ActivityItemData mPostData;


    /**
     * Runs after the local save whether or not it succeeded. It posts event type 2 in edit mode
     * and 0 for a new entry, both keyed by the saved record's data time and start time, then posts
     * a refresh event.
     */
    private SaveCallback saveCallback = new SaveCallback() {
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

    /**
     * Toggles a picker in the shared container: 0 means the date-time picker and 1 the bottle
     * picker. The other picker is removed first if it is visible, so at most one of them is shown
     * at a time. A picker that is already visible is removed rather than added again.
     */
    private void changeFragment(int pos) {
        if (pos == 0) {
            if (selectBottleFragment.isVisible()) {
                FragmentUtils.remove(selectBottleFragment);
            }
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            } else {
                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container,
                        R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        } else if (pos == 1) {
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            }
            if (selectBottleFragment.isVisible()) {
                FragmentUtils.remove(selectBottleFragment);

            } else {
                FragmentUtils.add(getChildFragmentManager(), selectBottleFragment, R.id.m_action_fragment_container,
                        R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        }
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    @Override
    protected int getCloseViewId() {
        return R.id.sheet_action_left;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Only a bundle holding the key switches to edit mode; otherwise mItemData stays null.
        if (null != getArguments() && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }
        setTopOffset(mDefaultOffset);
    }


    /**
     * Converts the amount into the bottle picker's two wheel indexes. In oz the decimal string is
     * split, so 4.5 gives "4.5" and then [4, 5]; a value whose string has no dot would leave
     * result[1] out of range. In ml the cast binds before the division, so 125.0 becomes 125 / 10
     * = 12, giving [12, 0].
     */
    private int[] getPosition() {
        int[] position = new int[2];
        String amount = entryTopActionFragment.getBottleAmount() + "";
        if (!isMetric) {
            String[] result = amount.split("\\.");
            position[0] = Integer.valueOf(result[0]);
            position[1] = Integer.valueOf(result[1]);
        } else {
            position[0] = (int) entryTopActionFragment.getBottleAmount() / 10;
            position[1] = 0;
        }
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry;
    }

    private void initClick() {
        // The middle action is not used by this sheet; the right action saves.
        sheetActionMiddle.setVisibility(View.GONE);
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActivityData();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected void initView() {
        initClick();
        // The action fragment gets the possibly null item, so it shows either the saved values or
        // the defaults.
        entryTopActionFragment = EntryBottleAutoActionFragment.newInstance(mItemData);
        entryTopActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... any) {
                // A locked entry ignores tab taps, so neither picker opens.
                if (mItemData != null) {//if mItemData is not null this mean edit mode
                    if (!mItemData.isAllowEdit()) {
                        return;
                    }
                }
                changeFragment(any[0]);
            }
        });
        FragmentUtils.add(getChildFragmentManager(), entryTopActionFragment, R.id.m_data_fragment_container);
        // Picker times are in milliseconds: they are bounded by the inherited minimum and by
        // mStartTimeMills, and they start at mStartTimeMills.
        selectDateTimeFragment.setActionSelectTimeStamp(this);
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mStartTimeMills);
        selectDateTimeFragment.setCurrentTimeStamp(mStartTimeMills);

        selectBottleFragment = new SelectBottleFragment();
        selectBottleFragment.setBottleAmountPickListener(new IBottleAmountPickListener() {
            @Override
            public void onBottleAmountPicked(float amount) {
                // Picker changes go straight to the action fragment, which stays the single holder
                // of the amount and note type.
                entryTopActionFragment.setBottleAmount(amount);
            }

            @Override
            public void onNoteTypePicked(int noteType) {
                entryTopActionFragment.setNoteType(noteType);
            }

        });
        if (null != mItemData) {
            // Water entries seed the picker from the water volume; every other type uses the feed
            // volume. Both are converted to a bare number in the display unit.
            if (mItemData.getNoteType() == ActivityItemData.NOTE_TYPE_WATER) {
                selectBottleFragment.setInitPositionString(UnitConvertUtils.getVolWithoutUnit(mItemData.getWater()) + "");
            } else {
                selectBottleFragment.setInitPositionString(UnitConvertUtils.getVolWithoutUnit(mItemData.getFeedVol()) + "");
            }
            selectBottleFragment.setInitNoteType(mItemData.getNoteType());
        }

        // A locked entry hides the save button. Any other entry opens the bottle picker after 500
        // ms by simulating a tap on the amount tab, which by then has its listener and a created
        // selectBottleFragment.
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, including the one done by the save callback.
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }

    @Override
    public void onMinus() {
        // Metric steps by 10 ml and clamps at 0: 5 ml becomes 0, 120 becomes 110.
        if (isMetric) {
            if ((entryTopActionFragment.getBottleAmount() - 10) < 0) {
                entryTopActionFragment.setBottleAmount(0);
            } else {
                entryTopActionFragment.setBottleAmount(entryTopActionFragment.getBottleAmount() - 10f);
            }
            // Pushes the new amount back to the picker so the wheels match the label.
            selectBottleFragment.plusMinus(getPosition());
        } else {
            // Imperial steps by 0.5 oz using tenths: 4.5 gives 45, minus 5 is 40, so the result is
            // 4.0. Truncating first means 4.3 gives 43 - 5 = 38, so 3.8.
            if (entryTopActionFragment.getBottleAmount() - 0.5 < 0) {
                entryTopActionFragment.setBottleAmount(0);
            } else {
                float temp1 = entryTopActionFragment.getBottleAmount() * 10;
                entryTopActionFragment.setBottleAmount(new Float(new Float(temp1).intValue() - 5) / 10);
            }
            selectBottleFragment.plusMinus(getPosition());
        }

    }

    @Override
    public void onPlus() {
        //plus
        if (isMetric) {
            // Metric caps at 300 ml: 290 goes to 300, and 300 stays 300 because 310 exceeds the
            // cap.
            if ((entryTopActionFragment.getBottleAmount() + 10) > 300) {
                return;
            } else {
                entryTopActionFragment.setBottleAmount(entryTopActionFragment.getBottleAmount() + 10f);

            }
            selectBottleFragment.plusMinus(getPosition());
        } else if ((entryTopActionFragment.getBottleAmount() + 0.5) > 10.9) {
            return;
        } else {
            entryTopActionFragment.setBottleAmount((float) (entryTopActionFragment.getBottleAmount() + 0.5));
            selectBottleFragment.plusMinus(getPosition());
        }
    }

    /**
     * Presenter success callback: the local copy is marked as synced, then the row matching the
     * same add time is saved or updated before the main page is told.
     */
    @Override
    public void onResult(CommonResult o) {
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);
        mPostData.saveOrUpdateAsync("adddatatime = ?", mPostData.getAddDataTime() + "").listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                notifyMainPage();//main view needs update
            }
        });
    }

    @Override
    public void onSelectedTimeStamp(long timeStampInMills) {
        // In edit mode the start time is stored in seconds. The decoration date is cleared for
        // today; otherwise it is formatted from the entry's data time, not from the picked time. A
        // new entry only keeps the picked milliseconds.
        if (mItemData != null) {
            mItemData.setStartTime(timeStampInMills / 1000);
            if (TimeUtils.isToday(timeStampInMills)) {//if current day
                mItemData.setDecorationTime("");
            } else {
                long mDataTime = mItemData.getDataTime() * 1000;
                String decorationDate = TimeUtils.millis2String(mDataTime, new SimpleDateFormat("yyyy-MM-dd"));
                mItemData.setDecorationTime(decorationDate);
            }
        } else {
            mStartTimeMills = timeStampInMills;
        }
        // The time label follows the picked time in both modes.
        entryTopActionFragment.setCurrentTimeMills(timeStampInMills);
    }

    @Override
    public void showErrorTip(int code, String msg) {
        // Any error still refreshes the main page and closes the sheet, whatever the code and
        // message.
        notifyMainPage();
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    /**
     * Posts the same change event as saveCallback, 2 for edit and 0 for new, but without the
     * refresh event.
     */
    private void notifyMainPage() {
        if (null != mItemData) {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2, mPostData.getDataTime(), mPostData.getStartTime()));
        } else {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(0, mPostData.getDataTime(), mPostData.getStartTime()));
        }
        dismiss();
    }

    /**
     * Edit mode copies the data time, author and add time from the existing entry, so the save
     * targets the same record. A new entry uses mStartTimeMills in seconds and the signed-in
     * user's nickname.
     */
    private void postActivityData() {
        mPostData = new ActivityItemData();
        UserEntity userEntity = CommonHawkUtils.getUserEntity();
        mPostData.setDataTime((null != mItemData) ? mItemData.getDataTime() : mStartTimeMills / 1000);
        mPostData.setAddUser((null != mItemData) ? mItemData.getAddUser() : userEntity.getNickname());
        mPostData.setAddDataTime((null != mItemData) ? mItemData.getAddDataTime() : mStartTimeMills / 1000);
        if (null != mItemData) {
            if (mItemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD) {//上次没有提交 所以这次提交还是算添加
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

        // A decoration date is set only for entries not dated today. Edit mode keeps the entry's
        // existing decoration, and a new entry gets a yyyy-MM-dd string.
        if (!TimeUtils.isToday(mPostData.getDataTime() * 1000)) {
            long mDataTime = mPostData.getDataTime() * 1000;
            String decorationDate = TimeUtils.millis2String(mDataTime, new SimpleDateFormat("yyyy-MM-dd"));
            mPostData.setDecorationTime((null != mItemData) ? mItemData.getDecorationTime() : decorationDate);
        }
        // Volume is always stored in ml: oz go through ozToMl, and ml are truncated to int.
        int feedVol = (!isMetric) ? UnitConvertUtils.ozToMl(entryTopActionFragment.getBottleAmount()) : (int) entryTopActionFragment.getBottleAmount();
        mPostData.setFeedVol(feedVol);
        mPostData.setAutomatic((null != mItemData) && mItemData.isAutomatic());
        // A new entry gets angle 1, feed temperature 38, automatic false and end time 0; edit mode
        // keeps the stored values.
        mPostData.setAngle((null != mItemData) ? mItemData.getAngle() : 1);
        mPostData.setFeedTemp((null != mItemData) ? mItemData.getFeedTemp() : 38);
        // The note type is fixed to bottle here; the picked note type on the action fragment is
        // not read.
        mPostData.setNoteType(ActivityItemData.NOTE_TYPE_BOTTLE);
        mPostData.setStartTime((null != mItemData) ? mItemData.getStartTime() : mStartTimeMills / 1000);
        mPostData.setEndTime((null != mItemData) ? mItemData.getEndTime() : 0);
        mPostData.doSaveOrUpdateAsyncByDataTime(saveCallback);
    }

    /**
     * Dims the save button to half opacity and disables it, or restores it to full opacity and
     * enables it.
     */
    private void setRightViewClickable(boolean isClickable) {
        if (isClickable) {
            sheetActionRight.setAlpha(1f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }

}
