/*
 * Lets the user pick a pumped amount on wheel pickers and a left, right or both side. Each wheel
 * change goes to ISelectedContent as text, and each side change goes to IActionListener as code
 * 100. The HawkUtils unit setting picks the layout. Metric uses one wheel of millilitres from 0 to
 * 300 in steps of 10. Otherwise there is a whole-ounce wheel from 0 to 10 plus a second wheel
 * filled from the wheel_data_oz array. A serialized ActivityItemData under "EXTRA_INIT_DATA"
 * preselects the side and amount, and plusMinus lets the host move the wheels by position.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.ArrayListUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPumpAmountFragment extends BaseFragment {
    public static final int SIDE_LEFT = 1;
    public static final int SIDE_RIGHT = 2;
    public static final int SIDE_BOTH = 3;
    IActionListener<Integer> actionListener;
    ISelectedContent iSelectedContent;
    @BindView(R.id.wheelview_snacks_right_minutes)
    WheelView<String> mWheelView1;
    @BindView(R.id.wheelview_snacks_right_ap)
    WheelView<String> mWheelView2;
    @BindView(R.id.m_wheel_view_dot_view_container)
    FrameLayout mWheelViewPlaceholder;
    /**
     * Read once in initView. Every later method branches on it, so the wheel lists and positions
     * are all built for the same unit.
     */
    public boolean isMetric;
    /**
     * Holds the labels sent out by selected(), indexed by wheel position.
     */
    List<String> mFirstList;
    /**
     * Filled only when isMetric is false, and selected() reads it only on that branch.
     */
    List<String> mSecondList;
    // 左右两边
    @BindView(R.id.sheet_action_timer_rbl_l)
    RadioButton mTimerRblL;
    @BindView(R.id.sheet_action_timer_rbl_b)
    RadioButton mTimerRblB;
    @BindView(R.id.sheet_action_timer_rbl_r)
    RadioButton mTimerRblR;
    @BindView(R.id.sheet_action_timer_rbl_container)
    RadioGroup sheetActionTimerRblContainer;
    ActivityItemData mItemData;

    @Override
    protected void initView() {
        isMetric = HawkUtils.isMetric();
        // This listener is registered before the record's side is restored below, so restoring the
        // side also sends code 100.
        sheetActionTimerRblContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (actionListener != null) {
                    actionListener.onAction(100);
                }
            }
        });

        if (getArguments() != null) {
            if (getArguments().containsKey("EXTRA_INIT_DATA")) {
                Serializable serializable = getArguments().getSerializable("EXTRA_INIT_DATA");
                mItemData = (ActivityItemData) serializable;
            }
        }

        mFirstList = new ArrayList<>();
        if (isMetric) {
            // Builds 31 entries (0, 10, ... 300), so position p stands for p times 10 ml.
            for (int i = 0; i < 301; i = i + 10) {
                mFirstList.add(i + "");
            }
            // Metric mode needs no fraction wheel, so the second wheel and its placeholder
            // container are hidden.
            mWheelView2.setVisibility(View.GONE);
            mWheelViewPlaceholder.setVisibility(View.GONE);
        } else {
            // Builds 11 whole-ounce entries, 0 to 10.
            for (int i = 0; i < 11; i++) {
                mFirstList.add(i + "");
            }
        }
        mWheelView1.setData(mFirstList);
        mWheelView1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                selected();
            }
        });
        if (!isMetric) {
            mSecondList = ArrayListUtils.array2List(mContext.getResources().getStringArray(R.array.wheel_data_oz));
            mWheelView2.setData(mSecondList);
            mWheelView2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                    selected();
                }
            });
        }


        // 更新时要显示已经存在的侧边信息
        if (mItemData != null) {
            // Any unknown sides value checks left. With no record nothing is checked, and getSide
            // still reports SIDE_LEFT.
            if (mItemData.getSides() == SIDE_LEFT) {
                mTimerRblL.setChecked(true);
            } else if (mItemData.getSides() == SIDE_RIGHT) {
                mTimerRblR.setChecked(true);
            } else if (mItemData.getSides() == SIDE_BOTH) {
                mTimerRblB.setChecked(true);
            } else {
                mTimerRblL.setChecked(true);
            }
        }

        initPosition();
    }

    /**
     * Moves the wheels to the record's amount, or to position 0 without a record. Metric mode
     * divides by 10 with integer truncation, so 125 ml gives position 12, the "120" entry.
     */
    private void initPosition() {
        if (mItemData != null) {
            if (isMetric) {
                mWheelView1.setSelectedItemPosition(mItemData.getPumpVol() / 10);
            } else {
                // The whole-ounce position truncates the converted value, so 4.5 selects position
                // 4, the "4" entry.
                float v = UnitConvertUtils.mlToOz(mItemData.getPumpVol());
                mWheelView1.setSelectedItemPosition((int) v);
            }
        } else {
            mWheelView1.setSelectedItemPosition(0);
        }

        if (!isMetric) {
            if (mItemData != null) {
                // The fraction wheel uses the digits after the decimal point as its position. For
                // example, "4.5" splits into "4" and "5" and selects position 5.
                String oz = "" + UnitConvertUtils.mlToOz(mItemData.getPumpVol());
                String[] split = oz.split("\\.");
                int position = Integer.parseInt(split[1]);

                mWheelView2.setSelectedItemPosition(position);
            } else mWheelView2.setSelectedItemPosition(0);

        }
    }

    /**
     * Builds the listener text from the current wheel positions. Metric mode sends the entry
     * alone, such as "120"; otherwise the whole and fraction entries are joined with a dot. A
     * position beyond a list's size sends nothing.
     */
    private void selected() {
        if (iSelectedContent != null) {
            if (mWheelView1.getSelectedItemPosition() >= mFirstList.size()) return;
            String first = mFirstList.get(mWheelView1.getSelectedItemPosition());

            if (!isMetric) {

                if (mWheelView2.getSelectedItemPosition() >= mSecondList.size()) return;
                String second = mSecondList.get(mWheelView2.getSelectedItemPosition());
                iSelectedContent.onSelectedContent(first + "." + second);
            } else {
                iSelectedContent.onSelectedContent(first);
            }
        }
    }

    /* 返回 【选中】的 左右侧信息 */
    public int getSide() {
        // Reads the group's checked id directly; when no button is checked the result is
        // SIDE_LEFT.
        if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_l) {
            return SIDE_LEFT;
        } else if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_b) {
            return SIDE_BOTH;
        } else if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_r) {
            return SIDE_RIGHT;
        }
        return SIDE_LEFT;
    }

    public void setiSelectedContent(ISelectedContent iSelectedContent) {
        this.iSelectedContent = iSelectedContent;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_select_pump;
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
     * values holds wheel positions, not amounts. Index 0 is for the first wheel, and in imperial
     * mode index 1 is for the fraction wheel.
     */
    public void plusMinus(int values[]) {
        if (isMetric) {
            mWheelView1.setSelectedItemPosition(values[0]);
        } else {
            mWheelView1.setSelectedItemPosition(values[0]);
            mWheelView2.setSelectedItemPosition(values[1]);
        }
    }

    public void setActionListener(IActionListener<Integer> actionListener) {
        this.actionListener = actionListener;
    }
}
