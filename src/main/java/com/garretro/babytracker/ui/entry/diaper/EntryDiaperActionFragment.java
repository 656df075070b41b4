/*
 * Fragment for one diaper or potty entry, showing a start time and a condition text. When an
 * ActivityItemData is passed in its arguments, the fields are prefilled from that record.
 * Otherwise the time defaults to now and the condition to a "wet" string. Owners can call the
 * setters before the view exists: each one stores its value and updates a view only once bound,
 * and initView later applies the stored values. Tapping the time or the condition panel toggles a
 * highlight and reports the tapped position to an optional IActionListener. The getters read back
 * the stored time, note type and condition.
 */
package com.garretro.babytracker.ui.entry.diaper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.utils.LanguageUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 小孩的便便
 */
public class EntryDiaperActionFragment extends BaseFragment {

    /**
     * Bundle key under which newDiaperInstance stores the record being edited.
     */
    private static final String INIT_ITEM_DATA = "INIT_ITEM_DATA";


    @BindView(R.id.fragment_current_time)
    SupportTextView mStartTimestamp;//开始时间
    @BindView(R.id.fragment_time_h)
    SupportTextView fragmentTimeH;
    @BindView(R.id.fragment_time_tip_2)
    SupportTextView fragmentTip;
    @BindView(R.id.fragment_timer_background)
    LinearLayout mTimerBackground;

    /**
     * Null means a new entry; otherwise this is the record being edited, and its isAllowEdit flag
     * gates the tap handlers.
     */
    private ActivityItemData mItemData = null;
    /**
     * Milliseconds since the epoch, shown in mStartTimestamp.
     */
    private long mCurrentTimestamp;
    private boolean isStartTimestampClickable = true;

    private String mPotty;//尿布情况
    private int mNoteType = ActivityItemData.NOTE_TYPE_DIAPER;

    private IActionListener<Integer> actionListener;


    /**
     * -1 when nothing is highlighted, 0 for the time view, 1 for the condition panel.
     */
    private int mCurrentPosition = -1;

    private String imgPath;

    /**
     * Toggles the highlight: for example, with 0 selected, tapping 1 sets 1 and highlights only
     * the panel; tapping 1 again returns to -1 and both views show the unselected drawable.
     */
    private void changeBackground(int position) {
        if (position == 0) {
            if (mCurrentPosition == position) {
                //取消选择
                mCurrentPosition = -1;
                mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
            } else {
                mCurrentPosition = position;
                mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
            }
        } else if (position == 1) {
            if (mCurrentPosition == position) {
                //取消选择
                mCurrentPosition = -1;
                mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
            } else {
                mCurrentPosition = position;
                mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
            }
        }
        // The listener gets the tapped position even when the tap deselects, so the argument alone
        // does not say which of the two happened.
        if (actionListener != null) {
            actionListener.onAction(position);
        }
    }

    public EntryDiaperActionFragment() {
    }

    /**
     * Only on a Chinese locale, maps English or Chinese labels case-insensitively to one Chinese
     * label; e.g. "dirty" or "B.M." becomes "便便". Unknown text, null (equalsIgnoreCase(null) is
     * false) and any other locale return the input unchanged. Each output maps to itself, so
     * applying it twice is harmless.
     */
    private String getPottyString(String potty) {
        if (LanguageUtils.getLocalIsZhLanguage(mContext)) {
            if ("正常".equalsIgnoreCase(potty) || "Normal".equalsIgnoreCase(potty)) {
                return "正常";
            } else if ("稀便".equalsIgnoreCase(potty) || "Looser".equalsIgnoreCase(potty)) {
                return "稀便";
            } else if ("水状便便".equalsIgnoreCase(potty) || "Watery".equalsIgnoreCase(potty)) {
                return "水状便便";
            } else if ("嘘嘘".equalsIgnoreCase(potty) || "Wet".equalsIgnoreCase(potty)) {
                return "嘘嘘";
            } else if ("便便".equalsIgnoreCase(potty) || "Bowel Movement".equalsIgnoreCase(potty) || "B.M.".equalsIgnoreCase(potty)
                    || "Dirty".equalsIgnoreCase(potty)) {
                return "便便";
            } else if ("拉肚子".equalsIgnoreCase(potty) || "Sick".equalsIgnoreCase(potty) || "Diarrhea".equalsIgnoreCase(potty)) {
                return "拉肚子";
            } else if ("干爽".equalsIgnoreCase(potty) || "Dry".equalsIgnoreCase(potty)) {
                return "干爽";
            } else {
                return potty;
            }
        } else {
            return potty;
        }
    }

    public static EntryDiaperActionFragment newDiaperInstance(ActivityItemData itemData) {
        EntryDiaperActionFragment fragment = new EntryDiaperActionFragment();
        Bundle bundle = new Bundle();
        // A null record is stored too, and initConfig then leaves mItemData null, which is treated
        // as a new entry.
        bundle.putSerializable(INIT_ITEM_DATA, itemData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        if (getArguments() != null && getArguments().containsKey(INIT_ITEM_DATA)) {
            mItemData = (ActivityItemData) getArguments().getSerializable(INIT_ITEM_DATA);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_fragment_entry_diaper_layout;
    }

    /**
     * 开始时间选择状态
     */
    private void setStartTimestampSelectedState(boolean isSelected) {
        if (isSelected) {
            mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
            mStartTimestamp.setTextColor(mContext.getResources().getColor(R.color.color_white));
        } else {
            mStartTimestamp.setBackgroundResource(0);
            mStartTimestamp.setTextColor(mContext.getResources().getColor(R.color.color_ff365187));
        }
    }

    /**
     * 初始化View内容
     */
    @Override
    protected void initView() {
        fragmentTip.setText(R.string.title_diaper);
        mStartTimestamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records not marked editable ignore taps; new entries (null record) always accept
                // them.
                if (mItemData != null && !mItemData.isAllowEdit()) { //不可更改时间
                    return;
                }
                changeBackground(0);
            }
        });
        mTimerBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemData != null && !mItemData.isAllowEdit()) { //不可更改时间
                    return;
                }
                changeBackground(1);
            }
        });
        // Applies a clickable flag that may have been set before the view existed.
        setStartTimestampClickable(isStartTimestampClickable);
        // Default condition, used when neither a record nor an earlier setPotty value is present.
        String potty = mContext.getResources().getString(R.string.wet);

        if (mItemData != null) {
            // The record time is in seconds; the 1000L keeps the multiplication in long
            // arithmetic, so e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms without int
            // overflow.
            setCurrentTimeMills(mItemData.getDataTime() * 1000L);
            if (mItemData.getNoteType() == ActivityItemData.NOTE_TYPE_DIAPER) {
                // Diaper records keep their condition in diaperInfo, while other note types use
                // info.
                potty = mItemData.getDiaperInfo();
            } else {
                potty = mItemData.getInfo();
            }
            setPottyNoteType(mItemData.getNoteType());
        } else {
            setCurrentTimeMills(System.currentTimeMillis());
            if (!TextUtils.isEmpty(mPotty)) {
                // A value passed to setPotty before the view existed takes priority over the
                // default.
                potty = mPotty;
            }
        }
        // Both the record path and the new-entry path pass through the locale mapping; setPotty
        // maps once more for display, which changes nothing.
        setPotty(getPottyString(potty));
    }

    public void performClickSpecialContainer() {
        // Goes through the same edit guard and toggle as a real tap, so two calls in a row clear
        // the selection again.
        mTimerBackground.performClick();
    }

    /**
     * 设置开始时间集合点击
     */
    public void setStartTimestampClickable(boolean isClickable) {
        isStartTimestampClickable = isClickable;
        if (null != mStartTimestamp) {
            // Half alpha shows the time view as disabled.
            mStartTimestamp.setAlpha(isStartTimestampClickable ? 1.0f : 0.5f);
            mStartTimestamp.setEnabled(isStartTimestampClickable);
        }
    }

    /**
     * 设置开始时间戳
     */
    public void setCurrentTimeMills(long value) {
        // Once the stored value is -1, later calls change nothing.
        if (mCurrentTimestamp == -1) return;
        mCurrentTimestamp = value;
        if (mStartTimestamp != null) {
            // Formats with the device's date-time pattern and the default locale.
            String time = TimeUtils.millis2String(mCurrentTimestamp, new SimpleDateFormat(TimeUtils2.getYyyyMmDdHhMmByDevice(), Locale.getDefault()));
            mStartTimestamp.setText(time);
        }
    }


    /**
     * 设置备注内容
     */
    public void setPotty(String potty) {
        // The stored value is the caller's raw text; only the displayed text is mapped.
        this.mPotty = potty;
        if (fragmentTimeH != null) {
            fragmentTimeH.setText(getPottyString(potty));
        }
    }


    /**
     * 设置备注的活动类型
     */
    public void setPottyNoteType(int itemType) {
        // Any type is stored, but the label changes only for DIAPER and POTTY; other values keep
        // the current label.
        this.mNoteType = itemType;
        if (fragmentTip != null) {
            if (itemType == ActivityItemData.NOTE_TYPE_DIAPER) {
                fragmentTip.setText(R.string.title_diaper);
            } else if (itemType == ActivityItemData.NOTE_TYPE_POTTY) {
                fragmentTip.setText(R.string.potty);
            }
        }
    }

    /**
     * 开始时间戳
     */
    public long getCurrentTimestamp() {
        return mCurrentTimestamp;
    }

    public int getNoteType() {
        return mNoteType;
    }


    /**
     * 如厕后的情况
     */
    public String getPotty() {
        return mPotty;
    }

    /**
     * No list or refresh layout is used, so the base class gets null for all three.
     */
    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    public void setActionListener(IActionListener<Integer> actionListener) {
        // Optional; changeBackground checks for null before each call.
        this.actionListener = actionListener;
    }
}
