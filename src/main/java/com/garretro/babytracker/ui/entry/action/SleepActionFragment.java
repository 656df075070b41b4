/*
 * Shows and edits a start and end timestamp for either a sleep or a nursing entry, and keeps track
 * of which of the two is selected. Initial times come from an ActivityItemData passed in the
 * fragment arguments under "EXTRA_INIT_DATA"; without one, both default to the current time. A
 * host delivers picked times through setTimeStamp, which routes them to whichever side was last
 * tapped. The host learns about taps through the action listener. setSleepType must be called
 * before initView, because the icon, labels and source fields are chosen only there.
 */
package com.garretro.babytracker.ui.entry.action;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SleepActionFragment extends BaseFragment {
    @BindView(R.id.fragment_icon)
    ImageView fragmentIcon;
    @BindView(R.id.sleep_start_time)
    SupportTextView mSleepStartTimeTextView;
    @BindView(R.id.sleep_end_time)
    SupportTextView mSleepEndTimeTextView;
    @BindView(R.id.m_sleep_start_time_container)
    LinearLayout mSleepStartTimeContainer;
    @BindView(R.id.m_sleep_end_time_container)
    LinearLayout mSleepEndTimeContainer;
    @BindView(R.id.sleep_start_time_tip)
    SupportTextView sleepStartTimeTip;
    @BindView(R.id.sleep_end_time_tip)
    SupportTextView sleepEndTimeTip;
    /**
     * Both times are epoch milliseconds. The getters return whatever the last setter or initView
     * stored, so they stay current even while the views are unbound.
     */
    private long mStartTimeMills;
    private long mEndTimeMills;
    /**
     * Defaults to sleep. False switches the icon, the labels and which ActivityItemData fields are
     * read.
     */
    private boolean isSleepType = true;
    /**
     * True while the start container is the selected one. It starts true, so a picked time lands
     * on the start until the end container is tapped.
     */
    private boolean isCheckedFellSleep = true;
    @Nullable
    private ActivityItemData mItemData;
    @Nullable
    private IActionListener<Integer> actionListener;

    public long getEndTimeMills() {
        return mEndTimeMills;
    }

    public long getStartTimeMills() {
        return mStartTimeMills;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Only the nursing case changes resources; the sleep look is taken from the layout as it
        // is.
        if (!isSleepType) {
            fragmentIcon.setImageResource(R.drawable.icon_nurse_blue);
            sleepStartTimeTip.setText(R.string.start_time);
            sleepEndTimeTip.setText(R.string.end_time);
        }

        mSleepStartTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked inside the listener rather than relying only on setEnabled below, so
                // clicks made through performClickSpecialContainer are also ignored for items that
                // are not editable.
                if (mItemData != null && !mItemData.isAllowEdit()) {
                    return;
                }
                isCheckedFellSleep = true;
                // The two drawables swap between the containers so that exactly one looks
                // selected.
                mSleepStartTimeContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                mSleepEndTimeContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                if (null != actionListener) {
                    // Reports index 0 for the start side; the end container reports 1.
                    actionListener.onAction(new Integer[]{0});
                }
            }
        });
        mSleepEndTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemData != null && !mItemData.isAllowEdit()) {
                    return;
                }
                isCheckedFellSleep = false;
                mSleepStartTimeContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mSleepEndTimeContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                if (null != actionListener) {
                    actionListener.onAction(new Integer[]{1});
                }
            }
        });

        if (null != mItemData) {
            if (isSleepType) {
                mStartTimeMills = mItemData.getStartSleepTimeMills();
                mEndTimeMills = mItemData.getEndSleepTimeMills();
            } else {
                mStartTimeMills = mItemData.getNursingStartTimeMills();
                // Nursing data has no stored end time, so it is derived from the duration treated
                // as seconds. For example, a start of 1,000,000 ms with a duration of 90 gives an
                // end of 1,090,000 ms.
                mEndTimeMills = mItemData.getNursingStartTimeMills() + mItemData.getDuration() * 1000;
            }
        } else {
            // With no item, both sides hold the same instant, a zero-length span until one side is
            // changed.
            mStartTimeMills = mEndTimeMills = System.currentTimeMillis();
        }
        // Goes through the setters so the text views show the formatted values, not just the
        // fields.
        setStartTimeMills(mStartTimeMills);
        setEndTimeMills(mEndTimeMills);

        if (mItemData != null && !mItemData.isAllowEdit()) {
            mSleepStartTimeContainer.setEnabled(false);
            mSleepEndTimeContainer.setEnabled(false);
        }
    }

    public boolean isCheckedFellSleep() {
        return isCheckedFellSleep;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        Bundle arguments = getArguments();
        if (null != arguments) {
            if (arguments.containsKey("EXTRA_INIT_DATA")) {
                // The extra is cast directly, so a value stored under this key must be an
                // ActivityItemData.
                mItemData = (ActivityItemData) arguments.getSerializable("EXTRA_INIT_DATA");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_fragment_sleep_action_layout;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        // This fragment gives the base class no refresh layout, list or adapter, and it turns
        // load-more off.
        return null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    /**
     * Selects the start side as if it were tapped, which includes the edit guard and the listener
     * callback with index 0.
     */
    public void performClickSpecialContainer() {
        mSleepStartTimeContainer.performClick();
    }

    public void setActionListener(@Nullable IActionListener<Integer> actionListener) {
        this.actionListener = actionListener;
    }

    public void setEndTimeMills(long mEndTimeMills) {
        this.mEndTimeMills = mEndTimeMills;
        String timeFormat = TimeUtils2.format(this.mEndTimeMills, TimeUtils2.getFormatString());
        // Views can be null before binding or after unbind. The field is still updated, and
        // initView shows it once the views exist.
        if (null != mSleepEndTimeTextView) {
            mSleepEndTimeTextView.setText(timeFormat);
        }
    }

    /**
     * Takes effect only if called before initView, which reads this flag once.
     */
    public void setSleepType(boolean sleepType) {
        isSleepType = sleepType;
    }

    public void setStartTimeMills(long mStartTimeMills) {
        this.mStartTimeMills = mStartTimeMills;
        String timeFormat = TimeUtils2.format(this.mStartTimeMills, TimeUtils2.getFormatString());
        if (null != mSleepStartTimeTextView) {
            mSleepStartTimeTextView.setText(timeFormat);
        }
    }

    // Applies the picked time to whichever container (start or end) is currently selected.
    public void setTimeStamp(long timeStamp) {
        if (isCheckedFellSleep) {
            setStartTimeMills(timeStamp);
        } else {
            setEndTimeMills(timeStamp);
        }
    }

}
