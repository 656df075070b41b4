/*
 * Runs a bottom-sheet dialog that creates or edits one diaper or potty entry. initConfig reads an
 * optional ActivityItemData from the arguments. initView embeds an EntryDiaperActionFragment whose
 * tab callbacks toggle a date-time picker or a potty picker in a second container, and both
 * pickers write their choices back into that child fragment. Tapping the right action builds
 * mPostData from the edited item, or from the start time and current user for a new entry, then
 * normalizes the potty label, saves locally, posts events and dismisses. The presenter callbacks
 * onResult and showErrorTip reuse mPostData, so they depend on postActivityData having run first.
 */
package com.garretro.babytracker.ui.entry.diaper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.PickPottyFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IPottyPickListener;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class EntryDiaperFragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IActionListener<Integer>,
        IActionSelectTimeStamp, ActivityCreateContract {

    /**
     * Note-type code compared with getNoteType(): this value stores the potty label in diaperInfo,
     * and any other value stores it in info.
     */
    public static final int NOTE_TYPE_DIAPER = 10;
    public static final int NOTE_TYPE_SLEEP = 0x4;
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    public static final int NOTE_TYPE_SNACK = 0x5;
    public static final int NOTE_TYPE_MILK = 0x0E;
    /**
     * Entry being edited, or null when creating; its presence selects the add or update branch
     * throughout the class.
     */
    private ActivityItemData mItemData;
    public static final int NOTE_TYPE_WATER = 0x11;

    public static final int NOTE_TYPE_POTTY = 0x12;

    private EntryDiaperActionFragment entryDiaperActionFragment;

    /**
     * Both pickers are created once and reused, so changeFragment and onAction add and remove the
     * same instances.
     */
    private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();

    private PickPottyFragment pickPottyFragment = new PickPottyFragment();

    /**
     * Record built by the last postActivityData call; onResult and notifyMainPage read it, so it
     * is null until the save action is tapped.
     */
    private ActivityItemData mPostData;

    @Override
    public void initConfig() {
        super.initConfig();
        // Arguments are optional; without the key, mItemData stays null and the sheet works in
        // create mode.
        if(getArguments() != null) {
            if(getArguments().containsKey("EXTRA_INIT_DATA")) {
                mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
            }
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
    protected void initView() {
        setTopOffset(mDefaultOffset);

        initClick();

        // Created before the pickers are wired, because the potty listener and the delayed click
        // below dereference it.
        entryDiaperActionFragment = EntryDiaperActionFragment.newDiaperInstance(mItemData);

        entryDiaperActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... actions) {

                // Only the first value is used: 0 toggles the date-time picker, 1 the potty
                // picker, and changeFragment ignores other positions.
                int position = actions[0];
                changeFragment(position);
            }
        });

        FragmentUtils.add(getChildFragmentManager(), entryDiaperActionFragment, R.id.m_data_fragment_container);

        selectDateTimeFragment.setActionSelectTimeStamp(this);
        // The range ends at mStartTimeMills and the picker opens there, so a chosen time can't be
        // later than the sheet's start time.
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mStartTimeMills);
        selectDateTimeFragment.setCurrentTimeStamp(mStartTimeMills);



        // Picks are pushed into the action fragment, which holds the state postActivityData later
        // reads through getPotty and getNoteType.
        pickPottyFragment.setPottyPickListener(new IPottyPickListener() {
            @Override
            public void onPottyStatePicked(String pottyState) {
                entryDiaperActionFragment.setPotty(pottyState);
            }

            @Override
            public void onPottyTypePicked(int pottyType) {
                entryDiaperActionFragment.setPottyNoteType(pottyType);
            }
        });

        // Seeds the potty picker: an existing diaper entry uses its diaperInfo, any other existing
        // entry uses info, and a new entry starts on the localized wet string with the diaper note
        // type.
        if (mItemData != null) {
            String position = "";
            if (mItemData.getNoteType() == NOTE_TYPE_DIAPER) {
                position = mItemData.getDiaperInfo();
            } else {
                position = mItemData.getInfo();
            }
            pickPottyFragment.setInitPositionString(position);
            pickPottyFragment.setInitNoteType(mItemData.getNoteType());
        } else {
            String position = mContext.getResources().getString(R.string.wet);
            pickPottyFragment.setInitPositionString(position);
            pickPottyFragment.setInitNoteType(NOTE_TYPE_DIAPER);
        }

        // Editable or new entries get an automatic tap on the special container after 500 ms,
        // posted through sheetActionRight; read-only entries lose the save button instead.
        if(mItemData == null || mItemData.isAllowEdit()) {
            sheetActionRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    entryDiaperActionFragment.performClickSpecialContainer();
                }
            }, 500);
        } else {
            sheetActionRight.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        // Only the left (close, see getCloseViewId) and right (save) actions remain visible on
        // this sheet.
        sheetActionMiddle.setVisibility(View.GONE);
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * do post action
                 */
                postActivityData();
            }
        });
    }

    /**
     * Builds a fresh record instead of changing mItemData, copying times and author from the
     * edited item, or for a new entry taking them from mStartTimeMills and the logged-in user's
     * nickname.
     */
    private void postActivityData() {
        mPostData = new ActivityItemData();
        UserEntity userEntity = CommonHawkUtils.getUserEntity();
        // Stored times are whole seconds while mStartTimeMills is milliseconds; integer division
        // truncates, e.g. 5999 ms becomes 5.
        mPostData.setDataTime(mItemData == null ? mStartTimeMills / 1000 : mItemData.getDataTime());
        mPostData.setAddUser(mItemData == null ? userEntity.getNickname() : mItemData.getAddUser());
        mPostData.setAddDataTime(mItemData == null ? mStartTimeMills / 1000 : mItemData.getAddDataTime());
        if(mItemData != null) {
            // An item still in the local-add state stays an add; any other existing item becomes a
            // modification sent as update.
            if(mItemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD) {
                mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
                mPostData.setHandType("add");
            } else {
                mPostData.setDataState(ActivityItemData.DATA_STATE_MODIFIED);
                mPostData.setHandType("update");
            }
            // When editing, the diaper time comes from mItemData, which onSelectedTimeStamp
            // updates in place; when creating, it is the action fragment's millisecond timestamp
            // divided by 1000.
            mPostData.setDiaperTime(mItemData.getDiaperTime());

        } else {
            mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
            mPostData.setHandType("add");
            mPostData.setDiaperTime(entryDiaperActionFragment.getCurrentTimestamp() / 1000);
        }
        mPostData.setBabyid(CommonHawkUtils.getBabyId());
        // The 1000L factor forces long arithmetic back to milliseconds; entries not dated today
        // get a yyyy-MM-dd decoration, kept from the edited item when there is one, while today's
        // entries leave it unset.
        if(!TimeUtils.isToday(mPostData.getDataTime() * 1000L)) {
            String decoration = TimeUtils.millis2String(mPostData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd"));
            mPostData.setDecorationTime(mItemData == null ? decoration : mItemData.getDecorationTime());
        }

        // The note type picked in the potty picker decides which field receives the normalized
        // label.
        int type = entryDiaperActionFragment.getNoteType();
        mPostData.setNoteType(type);
        if(type == NOTE_TYPE_DIAPER) {
            mPostData.setDiaperInfo(getDiaperBySelectedContent());
        } else {
            mPostData.setInfo(getDiaperBySelectedContent());

        }
        mPostData.setDiaperInfo(getDiaperBySelectedContent());

        // Saves locally first; the callback closes the sheet, posts change code 2 when an item was
        // edited or 0 when new, with the data and diaper times, then posts a refresh event.
        mPostData.doSaveOrUpdateAsyncByDataTime(locals -> {
            dismiss();
            if (mItemData != null) {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(2,mPostData.getDataTime(),mPostData.getDiaperTime()));
            }else {
                EventBus.getDefault().post(new ActivityItemDataChangeEvent(0,mPostData.getDataTime(),mPostData.getDiaperTime()));
            }
            EventBus.getDefault().post(new OnRefreshStateEvent(1));
        });
    }

    /*
     * Maps the selected potty text to its English key; unknown text is passed through
     * **/
    private String getDiaperBySelectedContent() {
        // Each branch reassigns content, so this initial value is never returned as is; a null
        // label matches no branch and comes back null.
        String content = "Normal";
        // Chinese and English labels are compared case-insensitively and collapse to one English
        // key, e.g. B.M. and Bowel Movement both give Bowel Movement, while an English Wet falls
        // to the final else unchanged.
        if ("正常".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Normal";
        }else if ("Normal".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Normal";
        }else if ("稀便".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Looser";
        }else if ("Looser".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Looser";
        }else if ("水状便便".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Watery";
        }else if ("Watery".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Watery";
        }else if ("嘘嘘".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Wet";
        }else if ("便便".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Bowel Movement";
        }else if ("Bowel Movement".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Bowel Movement";
        }else if ("B.M.".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Bowel Movement";
        }else if ("拉肚子".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Diarrhea";
        }else if ("干爽".equalsIgnoreCase(entryDiaperActionFragment.getPotty())) {
            content = "Dry";
        }else {
            content = entryDiaperActionFragment.getPotty();
        }

        return content;
    }

    // Localized display text for a stored diaper key
    private String getDiaperText(String diaperKey) {
        // Several keys share one label, e.g. Diarrhea shows the sick string and B.M. the dirty
        // string; other keys only get their first letter upper-cased, so looser becomes Looser.
        if ("Dry".equalsIgnoreCase(diaperKey)) {
            return mContext.getResources().getString(R.string.dry);
        }else if ("Wet".equalsIgnoreCase(diaperKey)) {
            return mContext.getResources().getString(R.string.wet);
        }else if ("Sick".equalsIgnoreCase(diaperKey) || "Diarrhea".equalsIgnoreCase(diaperKey)) {
            return mContext.getResources().getString(R.string.sick);
        }else if ("Mixed".equalsIgnoreCase(diaperKey) || "Dirty".equalsIgnoreCase(diaperKey)
                || "B.M.".equalsIgnoreCase(diaperKey) || "Bowel Movement".equalsIgnoreCase(diaperKey)) {
            return mContext.getResources().getString(R.string.dirty);
        }
        return StringUtils.upperFirstLetter(diaperKey);
    }

    /**
     * Each tab first removes the other tab's picker and then toggles its own in the shared
     * container, so tapping the same tab twice closes it.
     */
    private void changeFragment(int tabPosition) {
        if (tabPosition == 0) {
            if (pickPottyFragment.isVisible()) {
                FragmentUtils.remove(pickPottyFragment);
            }
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            } else {
                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container
                        , R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        } else if (tabPosition == 1) {
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            }
            if (pickPottyFragment.isVisible()) {
                FragmentUtils.remove(pickPottyFragment);
            } else {
                FragmentUtils.add(getChildFragmentManager(), pickPottyFragment, R.id.m_action_fragment_container
                        , R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after a save, resetting the main title with an empty
        // string and -1.
        EventBus.getDefault().post(new UpdateMainTitleEvent("",-1));
    }

    @Override
    public void onResult(CommonResult commonResult) {
        // Presenter success callback: the record already saved locally is marked as network state,
        // saved again, and then the main page is notified.
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);
        mPostData.doSaveOrUpdateAsyncByDataTime(locals -> {
            notifyMainPage();
        });
    }

    private void notifyMainPage() {
        if (mItemData != null) {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(2,mPostData.getDataTime(),mPostData.getDiaperTime()));
        }else {
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(0,mPostData.getDataTime(),mPostData.getDiaperTime()));
        }
        dismiss();
    }


    @Override
    public void onSelectedTimeStamp(long millSecond) {
        // When editing, the pick changes mItemData so postActivityData copies it; a time today
        // clears the decoration, otherwise it is formatted from the item's data time.
        if(mItemData != null) {
            mItemData.setDiaperTime(millSecond / 1000);

            if(TimeUtils.isToday(millSecond)) {
                mItemData.setDecorationTime("");
            } else {
                String decoration = TimeUtils.millis2String(mItemData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd"));
                mItemData.setDecorationTime(decoration);
            }
        } else {
            // For a new entry the pick replaces mStartTimeMills, which postActivityData uses for
            // the data and add times.
            mStartTimeMills = millSecond;
        }
        // The action fragment receives the picked time in both cases.
        entryDiaperActionFragment.setCurrentTimeMills(millSecond);

    }

    @Override
    public void showWaiting() {
    }

    @Override
    public void dismissWaiting() {
    }

    @Override
    public void showErrorTip(int errorTag, String errorMsg) {
        // On failure the locally saved record stays as it is and the main page is notified as on
        // success, without the network-state save.
        notifyMainPage();
    }

    @Override
    public void onAction(Integer... actions) {
        // Ignores empty calls; the MAX_VALUE code toggles the date-time picker, and any other code
        // only closes it.
        if(actions == null || actions.length <= 0) return;
        if(actions[0] == Integer.MAX_VALUE) {
            //Choose time
            if(!selectDateTimeFragment.isVisible()) {

                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container
                        , R.anim.alpha_translate_in, R.anim.alpha_translate_out);

            } else {
                FragmentUtils.remove(selectDateTimeFragment);
            }

        } else {
            FragmentUtils.remove(selectDateTimeFragment);
        }
    }
}
