/*
 * Shows a left, right or both side picker with a start, stop and reset stopwatch control, and
 * reports presses to an IActionTimerListener as action codes: 0 when timing starts, 1 when it
 * stops and 2 on reset. initView restores the side and running state from a serialized
 * ActivityItemData under "EXTRA_INIT_DATA", or without one from a "mTimerIsRunning" boolean
 * argument. No elapsed time is counted here. The class keeps only the running flag and the button
 * states. The host drives the restart control through setTimerRunning and reads the chosen side
 * through getSide.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.listener.IActionTimerListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;

/**
 * 选择喂奶方式
 * 1.left
 * 2.right
 * 3.both
 */
public class SelectNurseFragment extends BaseFragment {
    public static final int SIDE_LEFT = 1;
    public static final int SIDE_RIGHT = 2;
    public static final int SIDE_BOTH = 3;
    /**
     * Tracks whether the play button shows the stop icon. doTimer branches on it, so every method
     * that changes the icon also sets this flag.
     */
    boolean mTimerIsRunning = false;
    long mStartTime;
    /**
     * Optional. Every callback is skipped while it is null, so presses before setActionListener
     * only change the UI.
     */
    IActionTimerListener mActionListener;
    @BindView(R.id.sheet_action_timer_play)
    ImageView sheetActionTimerPlay;
    @BindView(R.id.sheet_action_timer_restart)
    ImageView sheetActionTimerRestart;
    @BindView(R.id.sheet_action_timer_restart_text)
    SupportTextView sheetActionTimerRestartText;
    @BindView(R.id.sheet_action_timer_rbl_l)
    RadioButton sheetActionTimerRblL;
    @BindView(R.id.sheet_action_timer_rbl_b)
    RadioButton sheetActionTimerRblB;
    @BindView(R.id.sheet_action_timer_rbl_r)
    RadioButton sheetActionTimerRblR;
    @BindView(R.id.sheet_action_timer_rbl_container)
    RadioGroup sheetActionTimerRblContainer;

    ActivityItemData mItemData = null;

    /**
     * The restart icon and its label are switched together, so both show the same state. An alpha
     * of 0.3 is the dimmed look this class uses for disabled controls.
     */
    private void setRestartEnable(boolean enable) {
        sheetActionTimerRestart.setEnabled(enable);
        sheetActionTimerRestartText.setEnabled(enable);
        sheetActionTimerRestartText.setAlpha(enable ? 1.0f : 0.3f);
        sheetActionTimerRestart.setAlpha(!enable ? 0.3f : 1.0f);
    }

    /**
     * Play button toggle. A running timer is stopped through stopTimer with callback code 1.
     * Otherwise the flag is set, code 0 is sent and the icon switches to stop. Starting does not
     * enable restart; only setTimerRunning(true) does that.
     */
    public void doTimer() {
        if (mTimerIsRunning) {
            stopTimer(true);
        } else {
            mTimerIsRunning = true;
            if (mActionListener != null) {
                mActionListener.onAction(0);
            }
            sheetActionTimerPlay.setImageResource(R.drawable.icon_stop);
        }
    }

    /**
     * Maps the checked radio button id to a side constant. It returns SIDE_LEFT when nothing is
     * checked or when the group is null, which is the state after the binding is cleared, so
     * callers always get one of the three sides.
     */
    public int getSide() {
        if (sheetActionTimerRblContainer != null) {
            if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_l) {
                return SIDE_LEFT;
            } else if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_b) {
                return SIDE_BOTH;
            } else if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_r) {
                return SIDE_RIGHT;
            }
        }
        return SIDE_LEFT;
    }

    @Override
    protected void initView() {
        // A record argument takes precedence: the "mTimerIsRunning" flag is read only when no
        // record was passed.
        if (getArguments() != null) {
            if (getArguments().containsKey("EXTRA_INIT_DATA")) {
                Serializable serializable = getArguments().getSerializable("EXTRA_INIT_DATA");
                mItemData = (ActivityItemData) serializable;
            }
        }
        // 更新时已经保存过数据了
        if (mItemData != null) {
            // A sides value outside 1 to 3 leaves every button unchecked, so getSide then reports
            // SIDE_LEFT.
            if (mItemData.getSides() == SIDE_LEFT) {
                sheetActionTimerRblL.setChecked(true);
            } else if (mItemData.getSides() == SIDE_RIGHT) {
                sheetActionTimerRblR.setChecked(true);
            } else if (mItemData.getSides() == SIDE_BOTH) {
                sheetActionTimerRblB.setChecked(true);
            }

            // Only a record that is still timing keeps a working play button. The flag is set here
            // without sending code 0, because that timing already started.
            if (mItemData.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                // 计时仍在进行，由本类处理开始和停止
                mTimerIsRunning = true;
                sheetActionTimerPlay.setImageResource(R.drawable.icon_stop);
                sheetActionTimerPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doTimer();
                    }
                });
            } else {
                // 已停止的记录，禁用秒表
                sheetActionTimerPlay.setAlpha(0.3f);
                sheetActionTimerRestart.setAlpha(0.3f);
                sheetActionTimerRestartText.setAlpha(0.3f);
                sheetActionTimerPlay.setEnabled(false);
                sheetActionTimerRestart.setEnabled(false);
                sheetActionTimerRestartText.setEnabled(false);
            }
        } else {
            // 没有已有记录，从参数读取计时状态
            if (getArguments() != null) {
                if (getArguments().containsKey("mTimerIsRunning")) {
                    mTimerIsRunning = getArguments().getBoolean("mTimerIsRunning");
                }
            }

            // Without a record the icon follows the passed flag. For example, true shows the stop
            // icon, so the next press stops the timer and sends code 1.
            if (mTimerIsRunning) {
                sheetActionTimerPlay.setImageResource(R.drawable.icon_stop);
            } else {
                sheetActionTimerPlay.setImageResource(R.drawable.icon_start);
            }

            mStartTime = System.currentTimeMillis();
            sheetActionTimerPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doTimer();
                }
            });
        }

        sheetActionTimerRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTimer();
            }
        });
        sheetActionTimerRestartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTimer();
            }
        });
        // Restart starts disabled in every branch and is enabled only by setTimerRunning(true).
        setRestartEnable(false);
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Returns to the idle state: the flag is cleared, play is re-enabled at full alpha with the
     * start icon, code 2 is sent and restart is disabled again. This is the only method here that
     * re-enables play after stopTimer locked it.
     */
    public void resetTimer() {
        mTimerIsRunning = false;
        sheetActionTimerPlay.setEnabled(true);
        sheetActionTimerPlay.setAlpha(1.0f);
        sheetActionTimerPlay.setImageResource(R.drawable.icon_start);
        if (mActionListener != null) {
            mActionListener.onAction(2);
        }
        setRestartEnable(false);
    }

    public void setActionListener(IActionTimerListener listener) {
        this.mActionListener = listener;
    }

    /**
     * Syncs the running state from outside. True also re-enables play and the restart controls.
     * False only clears the flag and leaves every view unchanged.
     */
    public void setTimerRunning(boolean isRunning) {
        mTimerIsRunning = isRunning;
        if (mTimerIsRunning) {
            sheetActionTimerPlay.setEnabled(true);
            sheetActionTimerPlay.setAlpha(1.0f);
            sheetActionTimerPlay.setImageResource(R.drawable.icon_stop);
            setRestartEnable(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_timer_rbl;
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
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    /**
     * Stops the timer and locks the play button at 0.3 alpha until resetTimer runs. Passing false
     * for isNeedCallback updates the UI without sending code 1 to the listener.
     */
    public void stopTimer(boolean isNeedCallback) {
        mTimerIsRunning = false;
        sheetActionTimerPlay.setEnabled(false);
        sheetActionTimerPlay.setAlpha(0.3f);
        sheetActionTimerPlay.setImageResource(R.drawable.icon_start);
        if (mActionListener != null && isNeedCallback) {
            mActionListener.onAction(1);
        }
    }
}
