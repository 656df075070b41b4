/*
 * Drives a start, stop and restart timer control. The running flag and the play icon change
 * together, and each user action goes to IActionTimerListener as a code: 0 for start, 1 for stop,
 * 2 for restart. A stop disables the play button until resetTimer runs, and restart can only be
 * used after a start. Call setAllowEdit before the view is set up. Call setStartTimeStamp after
 * initView, because initView overwrites the timestamp with the current time.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.entry.action.listener.IActionTimerListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectTimerFragment extends BaseFragment {

    @BindView(R.id.sheet_action_timer_play)
    ImageView sheetActionTimerPlay;
    @BindView(R.id.sheet_action_timer_restart_container)
    LinearLayout mRestartContainer;
    @BindView(R.id.sheet_action_timer_restart)
    ImageView sheetActionTimerRestart;
    @BindView(R.id.sheet_action_timer_restart_text)
    SupportTextView sheetActionTimerRestartText;
    @BindView(R.id.m_include_sheet_action_timer_container)
    LinearLayout mIncludeSheetActionTimerContainer;
    private long mTimerStartTimeStamp;
    private boolean mTimerIsRunning = false;
    private IActionTimerListener mActionListener;
    private boolean isAllowEdit = true;

    /**
     * Toggles the timer. When running it stops with isEditRecord true, so code 1 is reported.
     * Otherwise it reports code 0 and enables restart.
     */
    public void doTimer() {
        if (mTimerIsRunning) {
            stopTimer(true);
        } else {
            mTimerIsRunning = true;
            if (mActionListener != null) {
                mActionListener.onAction(0);
            }
            setRestartEnable(true);
            sheetActionTimerPlay.setImageResource(R.drawable.icon_stop);
        }
    }

    public long getStartTime() {
        return mTimerStartTimeStamp;
    }

    /**
     * A disabled control is dimmed to 0.3 alpha. An enabled one is shown at full alpha.
     */
    private void setRestartEnable(boolean isEnable) {
        sheetActionTimerRestart.setEnabled(isEnable);
        sheetActionTimerRestartText.setEnabled(isEnable);
        mRestartContainer.setEnabled(isEnable);
        mRestartContainer.setAlpha(isEnable ? 1f : 0.3f);
        sheetActionTimerRestartText.setAlpha(isEnable ? 1f : 0.3f);
        sheetActionTimerRestart.setAlpha(isEnable ? 1f : 0.3f);
    }

    @Override
    protected void initPresenter() {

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
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_timer;
    }

    @Override
    protected void initView() {
        // The "mTimerIsRunning" argument is optional. Without it the timer starts as stopped.
        if (getArguments() != null && getArguments().containsKey("mTimerIsRunning"))
            mTimerIsRunning = getArguments().getBoolean("mTimerIsRunning");
        if (mTimerIsRunning) {
            sheetActionTimerPlay.setImageResource(R.drawable.icon_stop);
        } else {
            sheetActionTimerPlay.setImageResource(R.drawable.icon_start);
        }

        // When editing is not allowed, the play button is dimmed to 0.5 alpha and cannot be
        // clicked.
        if (!isAllowEdit) {
            sheetActionTimerPlay.setAlpha(0.5f);
            sheetActionTimerPlay.setEnabled(false);
        }

        mTimerStartTimeStamp = System.currentTimeMillis();
        sheetActionTimerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTimer();
            }
        });

        mRestartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTimer();
            }
        });

        // Restart begins disabled, even when the arguments marked the timer as running.
        setRestartEnable(false);
    }

    /**
     * Clears the stopped state left by stopTimer, so the play button is usable again, and reports
     * code 2.
     */
    public void resetTimer() {
        mTimerIsRunning = false;
        sheetActionTimerPlay.setEnabled(true);
        sheetActionTimerPlay.setAlpha(1f);
        sheetActionTimerPlay.setImageResource(R.drawable.icon_start);
        if (mActionListener != null) {
            mActionListener.onAction(2);
        }
        setRestartEnable(false);
    }

    public void setActionListener(IActionTimerListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    public void setAllowEdit(boolean isAllowEdit) {
        this.isAllowEdit = isAllowEdit;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        mTimerStartTimeStamp = startTimeStamp;
    }

    /**
     * Shows the running state without calling the listener. Restart is enabled only when editing
     * is allowed.
     */
    public void setTimerMode() {
        if (!mTimerIsRunning) {
            mTimerIsRunning = true;
            sheetActionTimerPlay.setImageResource(R.drawable.icon_stop);
        }

        if (!isAllowEdit) {
            setRestartEnable(false);
        } else {
            setRestartEnable(true);
        }
    }

    /**
     * The play button stays disabled after this call. Code 1 is reported only when isEditRecord is
     * true.
     */
    public void stopTimer(boolean isEditRecord) {
        mTimerIsRunning = false;
        sheetActionTimerPlay.setEnabled(false);
        sheetActionTimerPlay.setAlpha(0.3f);
        sheetActionTimerPlay.setImageResource(R.drawable.icon_start);
        if (mActionListener != null && isEditRecord) {
            mActionListener.onAction(1);
        }
    }
}
