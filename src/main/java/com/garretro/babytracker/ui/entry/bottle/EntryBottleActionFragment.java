/*
 * Shows one bottle entry's time and amount, and lets the user pick which of two panels is active:
 * the start time or the timer area. newInstance puts an ActivityItemData into the arguments and
 * initConfig reads it back. initView then fills in the time, note type and amount from that item,
 * converting to ounces when the metric setting is off, or uses the current time when no item was
 * given. The chosen panel goes out through the IActionListener as position 0 or 1. The plus and
 * minus buttons only forward to IPlusMinus, and read-only items disable the time, timer area and
 * plus/minus controls.
 */
package com.garretro.babytracker.ui.entry.bottle;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EntryBottleActionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Item passed in through newInstance; when it is null the click handlers never block edits.
     */
    private ActivityItemData mItemData = null;

    @BindView(R.id.fragment_current_time)
    SupportTextView mStartTimestamp;
    @BindView(R.id.m_minus)
    FrameLayout mMinus;
    @BindView(R.id.m_plus)
    FrameLayout mPlus;
    @BindView(R.id.fragment_timer_background)
    LinearLayout mTimerBackground;

    private IActionListener<Integer> actionListener;

    /**
     * Selected panel: -1 before any tap, 0 for the start time, 1 for the timer area; the listener
     * fires only when this value changes.
     */
    private int mCurrentPosition = -1;

    /**
     * Shown time in milliseconds; once -1 has been stored, setCurrentTimeMills ignores every later
     * call.
     */
    private long mCurrentTimestamp;
    /**
     * Kept so that a value set before the views exist can be applied in initView.
     */
    private boolean isStartTimestampClickable = true;
    private IPlusMinus iPlusMinus;

    @BindView(R.id.fragment_time_tip)
    SupportTextView fragmentTimeH;

    @BindView(R.id.fragment_time_tip2)
    SupportTextView fragmentTimeTip2;

    /**
     * Unit text picked in initView from the metric setting and appended to the displayed amount.
     */
    private String mUnit;

    /**
     * Note type of the entry: 17 for water, 14 for milk.
     */
    private int noteType = ActivityItemData.NOTE_TYPE_WATER;

    /**
     * Amount in the unit being displayed, millilitres when metric and ounces otherwise, as last
     * passed to setBottleAmount.
     */
    private float bottleAmount;

    /**
     * The item is stored as a Serializable under INIT_ITEM_DATA, the same key initConfig reads.
     */
    public static EntryBottleActionFragment newInstance(ActivityItemData itemData) {
        EntryBottleActionFragment fragment = new EntryBottleActionFragment();
        Bundle args = new Bundle();
        args.putSerializable("INIT_ITEM_DATA", itemData);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlusMinusListener(IPlusMinus iPlusMinus) {
        this.iPlusMinus = iPlusMinus;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    public float getBottleAmount() {
        return bottleAmount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_fragment_entry_bottle_layout;
    }

    public int getNoteType() {
        return this.noteType;
    }

    /**
     * The fragment has no list, so it gives the base class no recycler view, adapter or refresh
     * layout.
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

    @Override
    public void initConfig() {
        super.initConfig();
        // Arguments may be absent if the fragment was built without newInstance; mItemData then
        // stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey("INIT_ITEM_DATA")) {
                mItemData = (ActivityItemData) getArguments().getSerializable("INIT_ITEM_DATA");
            }
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

        // The unit must be set here, before setBottleAmount further down appends it to the label.
        if (HawkUtils.isMetric()) {
            mUnit = mContext.getResources().getString(R.string.unit_ml);
        } else {
            mUnit = mContext.getResources().getString(R.string.unit_oz);
        }

        // Tapping the time selects position 0 and swaps the two background shapes so the chosen
        // panel stands out; repeated taps do nothing.
        mStartTimestamp.setOnClickListener(v -> {
            if (mItemData != null && !mItemData.isAllowEdit()) return;
            if (mCurrentPosition != 0) {
                mCurrentPosition = 0;
                mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                if (actionListener != null) {
                    actionListener.onAction(mCurrentPosition);
                }
            }
        });

        if (mItemData != null) {
            // The stored time is multiplied by 1000 to get milliseconds, so 1700000000 becomes
            // 1700000000000; the 1000L literal keeps the product a long.
            setCurrentTimeMills(mItemData.getDataTime() * 1000L);
        } else {
            setCurrentTimeMills(System.currentTimeMillis());
        }

        // Reapplies any clickable state that was set before the views were bound.
        setStartTimestampClickable(isStartTimestampClickable);

        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);

        // Works like the time tap but selects position 1 with the backgrounds reversed;
        // performClick goes through this path.
        mTimerBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemData != null && !mItemData.isAllowEdit()) return;
                if (mCurrentPosition != 1) {
                    mCurrentPosition = 1;
                    mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                    mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                    if (actionListener != null) {
                        actionListener.onAction(mCurrentPosition);
                    }
                }
            }
        });

        if (mItemData != null) {
            setNoteType(mItemData.getNoteType());
            // Water entries keep their amount in the water field, and every other note type keeps
            // it in the feed volume.
            float bottleAmount = mItemData.getNoteType() == ActivityItemData.NOTE_TYPE_WATER ? mItemData.getWater() : mItemData.getFeedVol();
            // Stored amounts are in millilitres and are converted for display only when the metric
            // setting is off.
            if (!HawkUtils.isMetric()) {
                bottleAmount = UnitConvertUtils.mlToOz(bottleAmount);
            }
            setBottleAmount(bottleAmount);
            // Read-only items disable these controls, in addition to the early return in both
            // click handlers.
            if (!mItemData.isAllowEdit()) {
                mStartTimestamp.setEnabled(false);
                mTimerBackground.setEnabled(false);
                setEnablePlusMinus(false);
            }
        }

    }

    /**
     * Plus and minus only notify the listener; bottleAmount is not changed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_minus:
                if (iPlusMinus != null) {
                    iPlusMinus.onMinus();
                }
                break;
            case R.id.m_plus:
                if (iPlusMinus != null) {
                    iPlusMinus.onPlus();
                }
                break;
        }
    }

    /**
     * Selects the timer area as if it were tapped, so the listener fires when the position changes
     * and the item is editable; the views must already be bound.
     */
    public void performClick() {
        mTimerBackground.performClick();
    }

    public void setActionListener(IActionListener<Integer> actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The amount is stored even before the views exist, but the label is updated only once they
     * are bound. Metric truncates to an integer, so 120.7 shows as 120 plus the unit; imperial
     * shows the float, such as 4.0.
     */
    public void setBottleAmount(float amount) {
        this.bottleAmount = amount;
        if (this.fragmentTimeH == null) return;
        if (HawkUtils.isMetric()) {
            this.fragmentTimeH.setText((int) amount + " " + mUnit);
        } else {
            this.fragmentTimeH.setText(amount + " " + mUnit);
        }
    }

    /**
     * Formats the time with the app's pattern in the default locale, then lowercases AM and PM, so
     * 3:05 PM becomes 3:05 pm.
     */
    public void setCurrentTimeMills(long mills) {
        if (mCurrentTimestamp == -1) {
            return;
        }
        this.mCurrentTimestamp = mills;
        if (mStartTimestamp != null) {
            SimpleDateFormat format = new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault());
            String dateString = TimeUtils.millis2String(mCurrentTimestamp, format);
            dateString = dateString.replaceAll("PM", "pm").replaceAll("AM", "am");
            mStartTimestamp.setText(dateString);
        }
    }

    /**
     * Dims both buttons to 0.3 alpha and disables them; the views must be bound, because nothing
     * here is null-checked.
     */
    public void setEnablePlusMinus(boolean enable) {
        mPlus.setAlpha(enable ? 1.0f : 0.3f);
        mMinus.setAlpha(enable ? 1.0f : 0.3f);
        mPlus.setEnabled(enable);
        mMinus.setEnabled(enable);
    }

    /**
     * Only the water and bottle types change the label; any other value is stored but leaves the
     * previous text in place.
     */
    public void setNoteType(int noteType) {
        this.noteType = noteType;
        if (this.fragmentTimeTip2 == null) return;
        if (noteType == ActivityItemData.NOTE_TYPE_WATER) {
            this.fragmentTimeTip2.setText(R.string.water);
        } else if (noteType == ActivityItemData.NOTE_TYPE_BOTTLE) {
            this.fragmentTimeTip2.setText(R.string.milk);
        }
    }

    /**
     * A disabled time is dimmed to half alpha; before binding, only the flag is kept for initView
     * to apply.
     */
    public void setStartTimestampClickable(boolean clickable) {
        this.isStartTimestampClickable = clickable;
        if (mStartTimestamp != null) {
            mStartTimestamp.setAlpha(isStartTimestampClickable ? 1.0f : 0.5f);
            mStartTimestamp.setEnabled(isStartTimestampClickable);
        }
    }
}
