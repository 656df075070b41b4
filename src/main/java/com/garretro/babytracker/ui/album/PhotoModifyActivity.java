/*
 * Lets a user edit one photo record passed in as a JSON intent extra: its summary text, its photo
 * time and eight category tags. The record's comma-separated manual tag string is split into the
 * working list mPhotoTagList. Each category tap edits that list, writes it back into photoEntity
 * with reInitPhotoTag, and then recomputes the icons and the per-category flags in mEventState
 * with initEventIcon. A date-time picker fragment shown under the time label reports each pick
 * through onSelectedTimeStamp, which stores it on the record in seconds. Saving calls updatePhoto
 * when the record has no local path and createPhoto otherwise, and a successful upload closes the
 * screen with result code 2002.
 */
package com.garretro.babytracker.ui.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleLightModeToolbar;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.ArrayListUtils;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.JsonUtils;
import com.cybetor.common.utils.KeyBordUtil;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.ui.album.presenter.PhotoModifyPresenter;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.contract.PhotoModifyContract;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PhotoModifyActivity extends BaseActivity<PhotoModifyPresenter> implements
        PhotoModifyContract, View.OnClickListener, IActionSelectTimeStamp {

    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.fragment_current_time)
    SupportTextView fragmentCurrentTime;
    @BindView(R.id.fragment_edit_view)
    SupportEditView fragmentEditView;
    @BindView(R.id.m_data_fragment_container)
    LinearLayout mDataFragmentContainer;
    @BindView(R.id.m_event_eat)
    ImageView mEventEat;
    @BindView(R.id.m_event_fun)
    ImageView mEventFun;
    @BindView(R.id.m_event_outside)
    ImageView mEventOutside;
    @BindView(R.id.m_event_adventure)
    ImageView mEventAdventure;
    @BindView(R.id.m_event_solo)
    ImageView mEventSolo;
    @BindView(R.id.m_event_smart)
    ImageView mEventSmart;
    @BindView(R.id.m_event_birthday)
    ImageView mEventBirthday;
    @BindView(R.id.m_event_milestone)
    ImageView mEventMilestone;
    /**
     * The _c containers receive the category taps. The matching ImageViews above only show each
     * category's state through their alpha.
     */
    @BindView(R.id.m_event_adventure_c)
    LinearLayout mEventAdventureC;
    @BindView(R.id.m_event_eat_c)
    LinearLayout mEventEatC;
    @BindView(R.id.m_event_fun_c)
    LinearLayout mEventFunC;
    @BindView(R.id.m_event_outside_c)
    LinearLayout mEventOutsideC;
    @BindView(R.id.m_event_solo_c)
    LinearLayout mEventSoloC;
    @BindView(R.id.m_event_smart_c)
    LinearLayout mEventSmartC;
    @BindView(R.id.m_event_birthday_c)
    LinearLayout mEventBirthdayC;
    @BindView(R.id.m_event_milestone_c)
    LinearLayout mEventMilestoneC;

    /**
     * Hosts the date-time picker fragment, which is added and removed when the time label is
     * tapped.
     */
    @BindView(R.id.m_action_fragment_container)
    FrameLayout mActionFragmentContainer;
    @BindView(R.id.m_root_container)
    LinearLayout mRootContainer;
    @BindView(R.id.m_include_sheet_action_container)
    RelativeLayout mIncludeSheetActionContainer;

    /**
     * Maps the eight keys "eventEat", "eventFun", "eventOutSide", "eventAdventure", "eventSolo",
     * "eventSmart", "eventBirthday" and "eventMilestone" to whether that category is on. initView
     * calls initEventIcon, which writes all eight, before any tap listener is set, so the unboxing
     * gets in onClick find a value.
     */
    private HashMap<String, Boolean> mEventState;

    /**
     * Current photo time in milliseconds. It starts at 0, and setCurrentTimeMills ignores every
     * update once it holds -1.
     */
    private long mCurrentTimestamp;

    /**
     * A single picker is reused for the whole screen. It calls back into onSelectedTimeStamp
     * because initView registers this activity as its listener.
     */
    DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();
    /**
     * Lower bound in milliseconds, passed to the picker as its minimum time.
     */
    public long mDefaultMinTimeStamp = 1262304000000L;
    /**
     * Upper bound passed to the picker as its maximum time. initView takes it from the clock.
     */
    public long mMaxTimeMills;

    /**
     * The record being edited. Its manualtag, manualsummary and phototime are rewritten on this
     * screen before it is handed to the presenter.
     */
    private PhotoEntity photoEntity;

    /**
     * Tag strings for each category, loaded from string-array resources in initView. A category
     * counts as on when any of its strings is in mPhotoTagList, ignoring case.
     */
    private String[] mTagEatArray;
    private String[] mTagFunArray;
    private String[] mTagOutSideArray;
    private String[] mTagAdventureArray;
    private String[] mTagSoloArray;
    private String[] mTagSmartArray;
    private String[] mTagBirthdayArray;
    private String[] mTagMilestoneArray;

    /**
     * A tap appends one of these strings to turn a category on, but on/off detection and removal
     * go by the resource arrays. So an appended string lights its category only if that category's
     * array holds a case-insensitive match.
     */
    private String mTagEat = "eating";
    private String mTagFun = "fun";
    private String mTagOutside = "outside";
    private String mTagAdventure = "adventure";
    private String mTagSolo = "solo";
    private String mTagSmart = "smart";
    private String mTagBirthday = "birthday";
    private String mTagMilestone = "milestone";
    /**
     * Working copy of the record's tags, one entry per comma-separated piece of manualtag, kept in
     * the record's order.
     */
    private List<String> mPhotoTagList;

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleLightModeToolbar(this, mContext.getResources().getString(R.string.title_photo));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_modify;
    }

    /**
     * Parses the record before any view work. If the intent lacks the "entityJsonString" extra,
     * the screen fails at once with IllegalArgumentException.
     */
    @Override
    public void initConfig() {
        super.initConfig();
        photoEntity = new PhotoEntity();
        if (getIntent() == null || !getIntent().hasExtra("entityJsonString")) {
            throw new IllegalArgumentException("请传入entityJsonString Key");
        }
        photoEntity = (PhotoEntity) JsonUtils.fromJson(getIntent().getStringExtra("entityJsonString"), new TypeToken<PhotoEntity>() {
        }.getType());
        // manualtag has three cases: "a,b" becomes ["a", "b"], empty or null becomes an empty
        // list, and "a" with no comma becomes the one-entry list ["a"].
        if (!TextUtils.isEmpty(photoEntity.getManualtag()) && photoEntity.getManualtag().contains(",")) {
            String[] photoTags = photoEntity.getManualtag().split(",");
            mPhotoTagList = ArrayListUtils.array2List(photoTags);
        } else if (TextUtils.isEmpty(photoEntity.getManualtag())) {
            mPhotoTagList = new ArrayList<>();
        } else {
            mPhotoTagList = ArrayListUtils.array2List(new String[]{photoEntity.getManualtag()});
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    /**
     * Relies on photoEntity and mPhotoTagList from initConfig. The category arrays are loaded
     * first because initEventIcon needs them to work out which icons are lit.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Set once here, so the picker's maximum stays at the moment the screen opened.
        mMaxTimeMills = System.currentTimeMillis();
        mEventState = new HashMap<>();
        mTagEatArray = mContext.getResources().getStringArray(R.array.tag_eat_array);
        mTagFunArray = mContext.getResources().getStringArray(R.array.tag_fun_array);
        mTagOutSideArray = mContext.getResources().getStringArray(R.array.tag_outside_array);
        mTagAdventureArray = mContext.getResources().getStringArray(R.array.tag_adventure_array);
        mTagSoloArray = mContext.getResources().getStringArray(R.array.tag_solo_array);
        mTagSmartArray = mContext.getResources().getStringArray(R.array.tag_smart_array);
        mTagBirthdayArray = mContext.getResources().getStringArray(R.array.tag_birthday_array);
        mTagMilestoneArray = mContext.getResources().getStringArray(R.array.tag_milestone_array);
        if (!TextUtils.isEmpty(photoEntity.getManualsummary())) {
            fragmentEditView.setText(photoEntity.getManualsummary());
            fragmentEditView.setSelection(photoEntity.getManualsummary().length() - 1);
        }
        initEventIcon();
        initClickListener();

        // phototime and photoaddtime are in seconds and are scaled to milliseconds, so 1000
        // becomes 1000000. A phototime of 0 is treated as unset and the added time is shown
        // instead; setCurrentTimeMills then writes that value back as the phototime.
        if (photoEntity.getPhototime() != 0) {
            setCurrentTimeMills(photoEntity.getPhototime() * 1000);
        } else {
            setCurrentTimeMills(photoEntity.getPhotoaddtime() * 1000);
        }
        selectDateTimeFragment.setActionSelectTimeStamp(this);
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mMaxTimeMills);
        // The picker starts from the added time rather than the phototime. When the added time is
        // 0, it starts from mMaxTimeMills.
        selectDateTimeFragment.setCurrentTimeStamp(
                photoEntity.getPhotoaddtime() == 0 ? mMaxTimeMills : photoEntity.getPhotoaddtime() * 1000
        );
    }

    /**
     * Wires up the time label, the summary field, the sheet action buttons and the eight category
     * containers. All eight containers share this activity's onClick.
     */
    private void initClickListener() {
        fragmentCurrentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles the picker. One tap highlights the label, closes the keyboard
                // and adds the fragment; the next tap restores the label style and removes the
                // fragment.
                if (!selectDateTimeFragment.isVisible()) {
                    fragmentCurrentTime.setTextColor(mContext.getResources().getColor(R.color.white));
                    fragmentCurrentTime.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                    //hide keyboard
                    KeyBordUtil.closeKeyboard(mContext);
                    FragmentUtils.add(getSupportFragmentManager(), selectDateTimeFragment,
                            R.id.m_action_fragment_container,
                            R.anim.alpha_translate_in,
                            R.anim.alpha_translate_out);
                } else {
                    fragmentCurrentTime.setTextColor(mContext.getResources().getColor(R.color.color_ff365187));
                    fragmentCurrentTime.setBackgroundResource(0);
                    FragmentUtils.remove(selectDateTimeFragment);
                }
            }
        });

        // Tapping the summary field always removes the picker and clears the label highlight.
        fragmentEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentCurrentTime.setTextColor(mContext.getResources().getColor(R.color.color_ff365187));
                fragmentCurrentTime.setBackgroundResource(0);
                FragmentUtils.remove(selectDateTimeFragment);
            }
        });


        // Only the left action (close) and the right action (save) are used on this screen.
        sheetActionMiddle.setVisibility(View.GONE);
        sheetActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoModifyActivity.this.finish();
            }
        });
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, saving stops with an alert and the record is left untouched.
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(PhotoModifyActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                // The summary is copied into the record only at save time. Tags and time are
                // already written to photoEntity as they change.
                String summary = fragmentEditView.getText().toString();
                photoEntity.setManualsummary(summary);
                // An empty local path marks a photo that already exists, so it is updated.
                // Otherwise createPhoto is called with the same baby id and record.
                if (TextUtils.isEmpty(photoEntity.getLocalPath())) {
                    //update already exist photo
                    mPresenter.updatePhoto(CommonHawkUtils.getBabyId(), photoEntity);
                } else {
                    //create
                    mPresenter.createPhoto(CommonHawkUtils.getBabyId(), photoEntity);
                }
            }
        });

        mEventEatC.setOnClickListener(this);
        mEventFunC.setOnClickListener(this);
        mEventOutsideC.setOnClickListener(this);
        mEventAdventureC.setOnClickListener(this);
        mEventSoloC.setOnClickListener(this);
        mEventSmartC.setOnClickListener(this);
        mEventBirthdayC.setOnClickListener(this);
        mEventMilestoneC.setOnClickListener(this);
    }

    /**
     * Presenter callback after a successful save. It returns result code 2002 to the caller and
     * closes; the url is not used.
     */
    @Override
    public void onUploadSuccess(String url) {
        this.setResult(2002);
        this.finish();
    }

    /**
     * Only hides the loading view; code and msg are not shown.
     */
    @Override
    public void showErrorTip(int code, String msg) {
        dismissLoadingView();
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    /**
     * Recomputes all eight categories from mPhotoTagList. A lit category gets alpha 1.0 and true
     * in mEventState, and an unlit one gets alpha 0.5 and false. It runs at startup and after
     * every toggle, so the icons and flags follow the list.
     */
    private void initEventIcon() {
        if (isHasEatEvent(photoEntity.getManualtag())) {
            mEventEat.setAlpha(1.0f);
            mEventState.put("eventEat", true);
        } else {
            mEventEat.setAlpha(0.5f);
            mEventState.put("eventEat", false);
        }

        if (isHasFunEvent(photoEntity.getManualtag())) {
            mEventFun.setAlpha(1.0f);
            mEventState.put("eventFun", true);
        } else {
            mEventFun.setAlpha(0.5f);
            mEventState.put("eventFun", false);
        }

        if (isHasOutSideEvent(photoEntity.getManualtag())) {
            mEventOutside.setAlpha(1.0f);
            mEventState.put("eventOutSide", true);
        } else {
            mEventOutside.setAlpha(0.5f);
            mEventState.put("eventOutSide", false);
        }

        if (isHasAdventureEvent(photoEntity.getManualtag())) {
            mEventAdventure.setAlpha(1.0f);
            mEventState.put("eventAdventure", true);
        } else {
            mEventAdventure.setAlpha(0.5f);
            mEventState.put("eventAdventure", false);
        }

        if (isHasSoloEvent(photoEntity.getManualtag())) {
            mEventSolo.setAlpha(1.0f);
            mEventState.put("eventSolo", true);
        } else {
            mEventSolo.setAlpha(0.5f);
            mEventState.put("eventSolo", false);
        }

        if (isHasSmartEvent(photoEntity.getManualtag())) {
            mEventSmart.setAlpha(1.0f);
            mEventState.put("eventSmart", true);
        } else {
            mEventSmart.setAlpha(0.5f);
            mEventState.put("eventSmart", false);
        }

        if (isHasBirthdayEvent(photoEntity.getManualtag())) {
            mEventBirthday.setAlpha(1.0f);
            mEventState.put("eventBirthday", true);
        } else {
            mEventBirthday.setAlpha(0.5f);
            mEventState.put("eventBirthday", false);
        }

        if (isHasMileStoneEvent(photoEntity.getManualtag())) {
            mEventMilestone.setAlpha(1.0f);
            mEventState.put("eventMilestone", true);
        } else {
            mEventMilestone.setAlpha(0.5f);
            mEventState.put("eventMilestone", false);
        }
    }

    /**
     * The beJudgedValue argument only gates the check: when it is empty or null, the answer is
     * false. Otherwise every array string is compared with every entry of mPhotoTagList, ignoring
     * case. For example, array ["Eat"] with list ["fun","eat"] gives true.
     */
    private boolean isContains(String beJudgedValue, String[] array) {
        if (!TextUtils.isEmpty(beJudgedValue)) {
            for (String arrayValue : array) {
                for (String dbValue : mPhotoTagList) {
                    if (arrayValue.equalsIgnoreCase(dbValue)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each of these eight wrappers pairs one category array with isContains. The record's raw
     * manualtag is passed as the empty-check value.
     */
    private boolean isHasEatEvent(String input) {
        return isContains(input, mTagEatArray);
    }

    private boolean isHasFunEvent(String input) {
        return isContains(input, mTagFunArray);
    }

    private boolean isHasOutSideEvent(String input) {
        return isContains(input, mTagOutSideArray);
    }

    private boolean isHasSoloEvent(String input) {
        return isContains(input, mTagSoloArray);
    }

    private boolean isHasAdventureEvent(String input) {
        return isContains(input, mTagAdventureArray);
    }

    private boolean isHasSmartEvent(String input) {
        return isContains(input, mTagSmartArray);
    }

    private boolean isHasBirthdayEvent(String input) {
        return isContains(input, mTagBirthdayArray);
    }

    private boolean isHasMileStoneEvent(String input) {
        return isContains(input, mTagMilestoneArray);
    }

    /**
     * Toggles the tapped category. When it is on, every string of its resource array is taken out
     * of the list; when it is off, its mTag string is appended.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_event_adventure_c:
                if (mEventState.get("eventAdventure")) {
                    removeEvent("eventAdventure");
                } else {
                    //add
                    mPhotoTagList.add(mTagAdventure);
                }
                break;
            case R.id.m_event_outside_c:
                if (mEventState.get("eventOutSide")) {
                    removeEvent("eventOutSide");
                } else {
                    //add
                    mPhotoTagList.add(mTagOutside);
                }
                break;
            case R.id.m_event_solo_c:
                if (mEventState.get("eventSolo")) {
                    removeEvent("eventSolo");
                } else {
                    //add
                    mPhotoTagList.add(mTagSolo);
                }
                break;
            case R.id.m_event_smart_c:
                if (mEventState.get("eventSmart")) {
                    removeEvent("eventSmart");
                } else {
                    //add
                    mPhotoTagList.add(mTagSmart);
                }
                break;
            case R.id.m_event_birthday_c:
                if (mEventState.get("eventBirthday")) {
                    removeEvent("eventBirthday");
                } else {
                    //add
                    mPhotoTagList.add(mTagBirthday);
                }
                break;
            case R.id.m_event_milestone_c:
                if (mEventState.get("eventMilestone")) {
                    removeEvent("eventMilestone");
                } else {
                    //add
                    mPhotoTagList.add(mTagMilestone);
                }
                break;
            case R.id.m_event_eat_c:
                if (mEventState.get("eventEat")) {
                    removeEvent("eventEat");
                } else {
                    //add
                    mPhotoTagList.add(mTagEat);
                }
                break;
            case R.id.m_event_fun_c:
                if (mEventState.get("eventFun")) {
                    removeEvent("eventFun");
                } else {
                    //add
                    mPhotoTagList.add(mTagFun);
                }
                break;
        }
        // Order matters here. The list is first joined back into manualtag, then initEventIcon
        // recomputes the icons and mEventState from the list, so the next tap sees the new state.
        reInitPhotoTag();
        initEventIcon();
    }

    private void reInitPhotoTag() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mPhotoTagList.size(); i++) {
            sb.append(mPhotoTagList.get(i));
            // The separator goes only between entries. So ["eating","fun"] becomes "eating,fun",
            // and an empty list becomes an empty string.
            if (i < mPhotoTagList.size() - 1) {
                sb.append(",");
            }
        }
        photoEntity.setManualtag(sb.toString());
    }


    /**
     * 去除全部
     */
    private void removeEvent(String eventTag) {
        // For each string in the named category's array, removes the first case-insensitive match
        // from mPhotoTagList, then rewrites manualtag. An unknown key removes nothing but still
        // rewrites it.
        switch (eventTag) {
            case "eventEat":
                for (String eatEvent : mTagEatArray) {
                    removeSpecialString(eatEvent);
                }
                break;
            case "eventFun":
                for (String funEvent : mTagFunArray) {
                    removeSpecialString(funEvent);
                }
                break;
            case "eventOutSide":
                for (String outSideEvent : mTagOutSideArray) {
                    removeSpecialString(outSideEvent);
                }
                break;
            case "eventAdventure":
                for (String adventureEvent : mTagAdventureArray) {
                    removeSpecialString(adventureEvent);
                }
                break;
            case "eventSolo":
                for (String soloEvent : mTagSoloArray) {
                    removeSpecialString(soloEvent);
                }
                break;
            case "eventSmart":
                for (String smartEvent : mTagSmartArray) {
                    removeSpecialString(smartEvent);
                }
                break;
            case "eventBirthday":
                for (String birthdayEvent : mTagBirthdayArray) {
                    removeSpecialString(birthdayEvent);
                }
                break;
            case "eventMilestone":
                for (String mileStoneEvent : mTagMilestoneArray) {
                    removeSpecialString(mileStoneEvent);
                }
                break;
        }
        reInitPhotoTag();
    }

    /**
     * Removes only the first entry equal to the given tag, ignoring case. For example, tag "fun"
     * on ["Fun","x","fun"] removes index 0 and leaves ["x","fun"], so the category stays lit after
     * the recompute.
     */
    private void removeSpecialString(String eatEvent) {
        int pos = -1;
        for (int i = 0; i < mPhotoTagList.size(); i++) {
            if (eatEvent.equalsIgnoreCase(mPhotoTagList.get(i))) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            mPhotoTagList.remove(pos);
        }
    }

    /**
     * Picker callback. The chosen time in milliseconds goes through the same path as the initial
     * time.
     */
    @Override
    public void onSelectedTimeStamp(long time) {
        setCurrentTimeMills(time);
    }

    /**
     * Stores the time in milliseconds, writes it to the record in whole seconds and shows it on
     * the label.
     */
    public void setCurrentTimeMills(long timestamp) {
        if (this.mCurrentTimestamp == -1)
            return;
        this.mCurrentTimestamp = timestamp;
        // Integer division truncates, so 1999 ms is stored as 1 s.
        photoEntity.setPhototime(mCurrentTimestamp / 1000);
        // The label is updated only when bound; the record is updated either way.
        if (fragmentCurrentTime != null) {
            // Formats with the pattern from TimeUtils2 in the default locale. It then lowercases
            // the AM and PM markers, so "3:05 PM" shows as "3:05 pm".
            String dateStr = TimeUtils.millis2String(this.mCurrentTimestamp, new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault()));
            dateStr = dateStr.replaceAll("PM", "pm");
            dateStr = dateStr.replaceAll("AM", "am");
            fragmentCurrentTime.setText(dateStr);
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }
}
