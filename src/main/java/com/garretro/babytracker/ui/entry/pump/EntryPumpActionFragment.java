/*
 * Displays one pumping entry in a fragment: a start time, an amount in the user's unit and a
 * breast side, with minus and plus buttons. The time row (position 0) and the amount row (position
 * 1) work as a two-way selector. A tap on one row highlights it, dims the other row and reports
 * the position to the IActionListener. Plus and minus taps are passed to the IPlusMinus listener,
 * and the host pushes new values back through setCurrentTimeMills, setBottleAmount and setSide. An
 * ActivityItemData passed through newInstance prefills the views, and if the item is not editable
 * the rows and buttons are disabled.
 */
package com.garretro.babytracker.ui.entry.pump;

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
import com.garretro.babytracker.ui.entry.action.SelectPumpAmountFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EntryPumpActionFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_current_time)
    SupportTextView mStartTimestamp;

    @BindView(R.id.fragment_time_tip)
    SupportTextView fragmentTimeH;

    @BindView(R.id.fragment_time_tip2)
    SupportTextView fragmentTimeTip2;

    @BindView(R.id.m_minus)
    FrameLayout mMinus;

    @BindView(R.id.m_plus)
    FrameLayout mPlus;

    @BindView(R.id.fragment_timer_background)
    LinearLayout mTimerBackground;

    /**
     * Holds the start time shown in the time row, in epoch milliseconds. setCurrentTimeMills stops
     * accepting updates once this field holds -1.
     */
    private long mCurrentTimestamp;
    private ActivityItemData mItemData = null;
    private String mUnit;
    private int side;

    private IActionListener<Integer> actionListener;
    private IPlusMinus iPlusMinus;
    /**
     * The amount is kept in the current display unit, which is oz when the user is not metric, and
     * is never converted back to ml here.
     */
    private float bottleAmount;
    /**
     * The value -1 means neither row is selected, so the first tap on either row always notifies
     * the listener.
     */
    private int mCurrentPosition = -1;


    /**
     * The item is stored under the "INIT_ITEM_DATA" argument key. A null item leaves mItemData
     * null, and the fragment then starts as a new entry at the current time.
     */
    public static EntryPumpActionFragment newInstance(ActivityItemData activityItemData) {
        EntryPumpActionFragment sleepFragment = new EntryPumpActionFragment();
        Bundle args = new Bundle();
        args.putSerializable("INIT_ITEM_DATA", activityItemData);
        sleepFragment.setArguments(args);
        return sleepFragment;
    }

    public float getBottleAmount() {
        return bottleAmount;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // mItemData stays null when there are no arguments or the key is absent, and initView
        // treats that as a new entry.
        if (getArguments() != null) {
            if (getArguments().containsKey("INIT_ITEM_DATA")) {
                mItemData = (ActivityItemData) getArguments().getSerializable("INIT_ITEM_DATA");
            }
        }
    }

    @Override
    protected void initView() {
        // The unit label is fixed here once. setBottleAmount appends mUnit, so it should only be
        // called after this point has run.
        if (HawkUtils.isMetric()) {
            mUnit = mContext.getResources().getString(R.string.unit_ml);
        } else {
            mUnit = mContext.getResources().getString(R.string.unit_oz);
        }

        //set listener
        mStartTimestamp.setOnClickListener(v -> {
            // Taps on a read-only item are ignored.
            if (mItemData != null) {
                if (!mItemData.isAllowEdit()) {
                    return;
                }
            }

            // Re-tapping the row that is already selected neither restyles it nor notifies the
            // listener again.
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
            // The stored time is in seconds. For example, 1700000000 becomes 1700000000000 ms, and
            // the long literal keeps the product in long range.
            setCurrentTimeMills(mItemData.getDataTime() * 1000L);
            // A side value that matches none of the three constants leaves the label as it appears
            // in the layout.
            if (mItemData.getSides() == SelectPumpAmountFragment.SIDE_LEFT) {
                fragmentTimeTip2.setText(R.string.side_left);
            } else if (mItemData.getSides() == SelectPumpAmountFragment.SIDE_RIGHT) {
                fragmentTimeTip2.setText(R.string.side_right);
            } else if (mItemData.getSides() == SelectPumpAmountFragment.SIDE_BOTH) {
                fragmentTimeTip2.setText(R.string.side_both);
            }

            if (!mItemData.isAllowEdit()) {
                setStartTimestampClickable(false);
            }
        } else {
            setCurrentTimeMills(System.currentTimeMillis());
        }

        // set listener
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);

        mTimerBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemData != null) {
                    if (!mItemData.isAllowEdit()) {
                        return;
                    }
                }

                // This mirrors the time row handler with the highlight reversed, selecting
                // position 1.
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
            // The stored volume is treated as ml and is converted to oz for users who are not
            // metric.
            float amount = (float) mItemData.getPumpVol();
            setBottleAmount(HawkUtils.isMetric()?amount:UnitConvertUtils.mlToOz(amount));
            if (!mItemData.isAllowEdit()) {
                // Both rows and the plus and minus buttons are disabled, on top of the dimming
                // that setStartTimestampClickable applied earlier.
                mStartTimestamp.setEnabled(false);
                mTimerBackground.setEnabled(false);
                setEnablePlusMinus(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_fragment_entry_pump_layout;
    }

    /**
     * The fragment has no list, so the list hooks return null and load-more is switched off.
     */
    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected void initPresenter() {
        //nothing to do
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }


    public void setCurrentTimeMills(long currentTimestamp) {
        if (mCurrentTimestamp == -1)
            return;

        this.mCurrentTimestamp = currentTimestamp;
        // Before the views are bound, only the field is updated. initView later overwrites it with
        // the item time or the current time.
        if (mStartTimestamp != null) {
            // The pattern comes from TimeUtils2, and the AM and PM markers are lowercased, so
            // "3:05 PM" becomes "3:05 pm".
            String timer = TimeUtils.millis2String(mCurrentTimestamp, new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault()))
                    .replaceAll("PM", "pm")
                    .replaceAll("AM", "am");
            mStartTimestamp.setText(timer);
        }
    }

    /**
     * This simulates a tap on the amount row, so it selects position 1 and notifies the listener
     * unless that row is already selected or the item is read-only.
     */
    public void performClick() {
        mTimerBackground.performClick();
    }

    @Override
    public void onClick(View v) {
        // Only the minus and plus buttons are registered with this listener. A missing IPlusMinus
        // turns their taps into no-ops.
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

    public void setActionListener(IActionListener<Integer> listener) {
        this.actionListener = listener;
    }

    public void setPlusMinusListener(IPlusMinus iPlusMinus) {
        this.iPlusMinus = iPlusMinus;
    }

    public void setBottleAmount(float pump_vol) {
        this.bottleAmount = pump_vol;
        if (fragmentTimeH != null) {
            // Metric amounts are truncated to whole numbers, so 120.7 shows as 120 followed by the
            // unit. Other amounts keep their decimals, so 4.0 shows as 4.0.
            if (HawkUtils.isMetric()) {
                fragmentTimeH.setText(((int) pump_vol) + " " + mUnit);
            } else {
                fragmentTimeH.setText(pump_vol + " " + mUnit);
            }
        }
    }

    public void setSide(int side) {
        this.side = side;
        String ss;
        // Any value other than left or both falls back to the right label, unlike initView, which
        // leaves unknown values unlabeled.
        if (side == SelectPumpAmountFragment.SIDE_LEFT) {
            ss = mContext.getResources().getString(R.string.side_left);
        } else if (side == SelectPumpAmountFragment.SIDE_BOTH) {
            ss = mContext.getResources().getString(R.string.side_both);
        } else {
            ss = mContext.getResources().getString(R.string.side_right);
        }
        fragmentTimeTip2.setText(ss);
    }


    public void setEnablePlusMinus(boolean enable) {
        // Disabled buttons are dimmed to 30% opacity and also ignore clicks.
        mPlus.setAlpha(enable ? 1.0f : 0.3f);
        mMinus.setAlpha(enable ? 1.0f : 0.3f);
        mPlus.setEnabled(enable);
        mMinus.setEnabled(enable);
    }

    public void setStartTimestampClickable(boolean clickable) {
        // This does nothing until the time view is bound.
        if (mStartTimestamp != null) {
            mStartTimestamp.setAlpha(clickable ? 1.0f : 0.5f);
            mStartTimestamp.setEnabled(clickable);
        }
    }
}
