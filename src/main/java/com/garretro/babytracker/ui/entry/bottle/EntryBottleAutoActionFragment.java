/*
 * Top panel of the bottle entry sheet: it shows the entry time and bottle amount as two tappable
 * tabs and tells a listener which tab was chosen. The amount is held here in the user's display
 * unit, ml or oz as chosen by HawkUtils.isMetric(), and the parent sheet reads and writes it. An
 * optional item passed to newInstance fills the initial time, amount and note type, and its
 * allow-edit flag can lock both tabs.
 */
package com.garretro.babytracker.ui.entry.bottle;

import android.os.Bundle;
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
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EntryBottleAutoActionFragment extends BaseFragment {

    @BindView(R.id.fragment_current_time)
    SupportTextView mStartTimestamp;
    @BindView(R.id.fragment_time_tip)
    SupportTextView fragmentTimeH;
    @BindView(R.id.fragment_timer_background)
    LinearLayout mTimerBackground;

    private ActivityItemData mItemData = null;
    /**
     * Selected tab: -1 before any tap, 0 for the time, 1 for the amount.
     */
    private int mCurrentPosition = -1;
    private long mCurrentTimestamp;
    private IActionListener<Integer> actionListener;
    private boolean isStartTimestampClickable = true;
    /**
     * Amount in the display unit, not always ml; the parent converts it back to ml on save.
     */
    private float bottleAmount;
    private String mUnit;
    private int noteType = ActivityItemData.NOTE_TYPE_BOTTLE;

    /**
     * itemData may be null; it is still stored, and initConfig reads it back as null.
     */
    public static EntryBottleAutoActionFragment newInstance(ActivityItemData itemData) {
        EntryBottleAutoActionFragment f = new EntryBottleAutoActionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INIT_ITEM_DATA", itemData);
        f.setArguments(bundle);
        return f;
    }

    public float getBottleAmount() {
        return bottleAmount;
    }

    public int getNoteType() {
        return noteType;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        if (getArguments() != null) {
            if (getArguments().containsKey("INIT_ITEM_DATA")) {
                mItemData = (ActivityItemData) getArguments().getSerializable("INIT_ITEM_DATA");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_fragment_bottle_auto_layout;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        if (HawkUtils.isMetric()) {
            mUnit = mContext.getResources().getString(R.string.unit_ml);
        } else {
            mUnit = mContext.getResources().getString(R.string.unit_oz);
        }
        mStartTimestamp.setOnClickListener(view -> {
            if (mItemData != null) {
                if (!mItemData.isAllowEdit()) {
                    return;
                }
            }
            // Re-tapping the selected tab does nothing, so the listener only hears about changes
            // of tab. The selected tab gets the solid background and the other one the lighter
            // background.
            if (mCurrentPosition != 0) {
                mCurrentPosition = 0;
                mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                if (null != actionListener) {
                    actionListener.onAction(new Integer[]{mCurrentPosition});
                }
            }

        });
        //init
        if (null != mItemData) {
            setNoteType(mItemData.getNoteType());
            // Stored data times are in seconds, so they are scaled to milliseconds for the label.
            setCurrentTimeMills(mItemData.getDataTime() * 1000);
        } else {
            setCurrentTimeMills(System.currentTimeMillis());
        }
        setStartTimestampClickable(isStartTimestampClickable);

        mTimerBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemData != null) {
                    if (!mItemData.isAllowEdit()) {
                        return;
                    }
                }
                // Mirror of the time tab: highlights the amount tab and reports position 1.
                if (mCurrentPosition != 1) {
                    mCurrentPosition = 1;
                    mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                    mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                    if (null != actionListener) {
                        actionListener.onAction(new Integer[]{mCurrentPosition});
                    }
                }
            }
        });

        //初始化
        if (null != mItemData) {
            float feedVol = mItemData.getFeedVol();
            // Stored volumes are in ml; imperial users see them converted to oz.
            feedVol = (!HawkUtils.isMetric() ? UnitConvertUtils.mlToOz(feedVol) : feedVol);
            setBottleAmount(feedVol);
            // A locked entry disables both tabs on top of the early returns in their click
            // handlers.
            if (!mItemData.isAllowEdit()) {
                mStartTimestamp.setEnabled(false);
                mTimerBackground.setEnabled(false);
            }
        }

    }


    /**
     * Runs the amount tab's click handler, so it selects the tab and notifies the listener unless
     * the tab is locked or already selected.
     */
    public void performClick() {
        mTimerBackground.performClick();
    }

    public void setActionListener(IActionListener<Integer> actionListener) {
        this.actionListener = actionListener;
    }

    public void setBottleAmount(float bottleAmount) {
        this.bottleAmount = bottleAmount;
        // The value is kept even when the view is not bound yet. Metric shows a truncated integer,
        // so 125.7 reads "125 ml"; imperial shows the float as is, for example "4.5 oz".
        if (fragmentTimeH != null) {

            if (HawkUtils.isMetric()) {
                fragmentTimeH.setText((int) bottleAmount + " " + mUnit);
            } else {
                fragmentTimeH.setText(bottleAmount + " " + mUnit);
            }
        }
    }

    public void setCurrentTimeMills(long timeStampInMills) {
        if (mCurrentTimestamp == -1) {
            return;
        }
        mCurrentTimestamp = timeStampInMills;
        if (null != mStartTimestamp) {
            String currentTime = TimeUtils.millis2String(mCurrentTimestamp, new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault()));
            // Lowercases the AM/PM markers that the chosen format may produce.
            currentTime = currentTime.replaceAll("PM", "pm").replaceAll("AM", "am");
            mStartTimestamp.setText(currentTime);
        }
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    /**
     * The flag is remembered so initView can apply it when the view is bound later; a disabled tab
     * is shown at half opacity.
     */
    public void setStartTimestampClickable(boolean startTimestampClickable) {
        isStartTimestampClickable = startTimestampClickable;
        if (null != mStartTimestamp) {
            mStartTimestamp.setAlpha(isStartTimestampClickable ? 1f : 0.5f);
            mStartTimestamp.setEnabled(isStartTimestampClickable);
        }
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }
}
