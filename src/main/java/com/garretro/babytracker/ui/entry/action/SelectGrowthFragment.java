/*
 * Two-wheel picker for growth entries. The left wheel holds whole values, and the right wheel
 * holds a finer part: 0-9 for metric weight, 0-15 for imperial weight and 0-11 for height.
 * Selections are sent as strings through IActionSelectWhich. initView reads the unit system and an
 * optional ActivityItemData argument, fills the wheels, wires their listeners and preselects rows
 * from the stored weight. setCheckedWeight switches between weight and height by refilling the
 * shared label lists and showing or hiding the right wheel, then scrollToData moves the wheels
 * after a short delay. The listeners look up labels in those shared lists by wheel position, so
 * each list must match the data its wheel was last given.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectWhich;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.utils.UnitConvertUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;

public class SelectGrowthFragment extends BaseFragment {
    @BindView(R.id.m_wheel_view_left)
    WheelView mWheelViewLeft;
    @BindView(R.id.m_wheel_view_right)
    WheelView mWheelViewRight;
    @BindView(R.id.m_wheel_view_placeholder)
    FrameLayout mWheelViewPlaceholder;
    @BindView(R.id.m_wheel_view_placeholder_text_view)
    TextView mWheelViewPlaceholderTextView;
    /**
     * Labels of the left wheel; position i holds the text of i, so a row index equals its value.
     */
    ArrayList<String> mLeftArray = new ArrayList<>();
    /**
     * Shared labels of the right wheel; getRightWheelData clears and refills this same object, so
     * the listeners always read the current set.
     */
    ArrayList<String> mRightArray = new ArrayList<>();
    IActionSelectWhich iActionSelectWhich;
    /**
     * Starting record from the "EXTRA_INIT_DATA" argument; it stays null when that argument is
     * absent.
     */
    ActivityItemData mItemData;
    //是不是体重
    boolean isCheckedWeight = true;
    /**
     * Read once in initView, so a later change of unit system is not picked up here.
     */
    private boolean isMetric;
    private float metricHeight;
    private float metricWeight;
    private float unmetricHeight;
    private float unmetricWeight;

    /**
     * Row count per mode: metric weight 10, imperial weight 16, and 12 for height in either
     * system. For example, imperial weight yields "0" to "15". Returns the field's own list rather
     * than a new one.
     */
    private ArrayList<String> getRightWheelData() {
        mRightArray.clear();
        int count = 0;
        if (isMetric) {
            if (isCheckedWeight) {
                count = 10;
            } else {
                count = 12;
            }
        } else {
            if (isCheckedWeight) {
                count = 16;
            } else {
                count = 12;
            }
        }
        for (int i = 0; i < count; i++) {
            mRightArray.add(i + "");
        }
        return mRightArray;
    }

    /**
     * Both branches give the left wheel "0" to "99". The metric branch also fills mRightArray with
     * "0" to "9", which getRightWheelData later clears and refills before the right wheel gets its
     * data.
     */
    private void initWheelData() {
        int count;
        if (isMetric) {
            count = 100;
            for (int i = 0; i < count; i++) {
                mLeftArray.add(i + "");
            }

            for (int i = 0; i < 10; i++) {
                mRightArray.add(i + "");
            }

            mWheelViewLeft.setData(mLeftArray);
        } else {
            count = 100;
            for (int i = 0; i < count; i++) {
                mLeftArray.add(i + "");
            }
            mWheelViewLeft.setData(mLeftArray);
        }
    }

    @Override
    protected void initView() {
        isMetric = HawkUtils.isMetric();
        // Without arguments, mItemData stays null and both wheels start at row 0.
        if (getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }
        //first init , default left weight and height
        initWheelData();
        // Every branch reports index 0. In metric weight the left and right labels are joined, so
        // left 7 and right 3 give "7.3"; the other modes send the left label alone.
        mWheelViewLeft.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                if (iActionSelectWhich != null) {
                    if (isCheckedWeight) {
                        if (isMetric) {
                            iActionSelectWhich.onSelectedWhich(0, mLeftArray.get(position) + "." + mRightArray.get(mWheelViewRight.getSelectedItemPosition()));

                        } else {
                            iActionSelectWhich.onSelectedWhich(0, mLeftArray.get(position));

                        }
                    } else {
                        if (isMetric) {
                            iActionSelectWhich.onSelectedWhich(0, mLeftArray.get(position));
                        } else {
                            iActionSelectWhich.onSelectedWhich(0, mLeftArray.get(position));
                        }
                    }

                }
            }
        });

        // The placeholder text is shown only in metric mode.
        if (!isMetric) {
            mWheelViewPlaceholderTextView.setVisibility(View.GONE);
        }
        // Height mode keeps only the left wheel; weight mode gets the right wheel's listener and
        // data.
        if (!isCheckedWeight) {
            mWheelViewRight.setVisibility(View.GONE);
            mWheelViewPlaceholder.setVisibility(View.GONE);
            mWheelViewPlaceholderTextView.setVisibility(View.GONE);
        } else {
            // Metric weight reports the joined decimal under index 0, while imperial mode reports
            // the right label alone under index 1, so the receiver can tell the two parts apart.
            mWheelViewRight.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelView wheelView, Object data, int position) {
                    if (iActionSelectWhich != null) {
                        if (isCheckedWeight) {
                            if (isMetric) {
                                iActionSelectWhich.onSelectedWhich(0, mLeftArray.get(mWheelViewLeft.getSelectedItemPosition()) + "." + mRightArray.get(position));
                            } else {
                                iActionSelectWhich.onSelectedWhich(1, mRightArray.get(position));
                            }
                        } else {
                            if (!isMetric) {
                                iActionSelectWhich.onSelectedWhich(1, mRightArray.get(position));
                            }
                        }

                    }
                }
            });
            mWheelViewRight.setData(getRightWheelData());
        }
        if (mItemData != null) {
            float height = mItemData.getHeight();
            float weight = mItemData.getWeight();
            if (isMetric) {
                // Splits the float's text at the point: 7.3f becomes "7.3", which selects left row
                // 7 and right row 3, because the labels start at "0".
                if ((weight + "").contains(".")) {
                    String[] splits = (weight + "").split("\\.");
                    mWheelViewLeft.setSelectedItemPosition(Integer.parseInt(splits[0]));
                    mWheelViewRight.setSelectedItemPosition(Integer.parseInt(splits[1]));
                } else {
                    mWheelViewLeft.setSelectedItemPosition((int) weight);
                    mWheelViewRight.setSelectedItemPosition(0);
                }
            } else {
                // In imperial mode the rows come from kgToLbsOz: the first value goes to the left
                // wheel and the second to the right.
                int[] ints = UnitConvertUtils.kgToLbsOz(weight);
                UnitConvertUtils.cmToFtIn(height);
                mWheelViewLeft.setSelectedItemPosition(ints[0]);
                mWheelViewRight.setSelectedItemPosition(ints[1]);
            }
        } else {
            // With no starting record, both wheels start at row 0 in either unit system.
            if (isMetric) {
                mWheelViewLeft.setSelectedItemPosition(0);
                mWheelViewRight.setSelectedItemPosition(0);

            } else {
                mWheelViewLeft.setSelectedItemPosition(0);
                mWheelViewRight.setSelectedItemPosition(0);

            }
        }

    }


    /**
     * Posting delays the selection by 50 ms, so it runs after any setData calls made just before
     * it. data[0] is the left row and data[1] the right row; metric height reads only data[0].
     */
    public void scrollToData(final int[] data) {
        mWheelViewLeft.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCheckedWeight) {
                    if (isMetric) {
                        mWheelViewLeft.setSelectedItemPosition(data[0]);
                        mWheelViewRight.setSelectedItemPosition(data[1]);
                    } else {
                        mWheelViewLeft.setSelectedItemPosition(data[0]);
                        mWheelViewRight.setSelectedItemPosition(data[1]);
                    }
                } else {
                    if (isMetric) {
                        mWheelViewLeft.setSelectedItemPosition(data[0]);
                    } else {
                        mWheelViewLeft.setSelectedItemPosition(data[0]);
                        mWheelViewRight.setSelectedItemPosition(data[1]);
                    }
                }

            }
        }, 50);
    }

    /**
     * Refills the wheels only when the mode actually changes, but scrollToData runs either way.
     * Metric weight gets "0" to "99" plus "0" to "9"; metric height gets "0" to "199" with the
     * right wheel hidden. Imperial mode only refreshes the right wheel, with 16 rows for weight
     * and 12 for height.
     */
    public void setCheckedWeight(boolean checkedWeight, int[] data) {
        if (isCheckedWeight != checkedWeight) {
            isCheckedWeight = checkedWeight;
            if (isCheckedWeight) {
                if (isMetric) {
                    // Both lists are cleared before refilling, because the listeners look up
                    // labels in them by position.
                    mRightArray.clear();
                    mLeftArray.clear();
                    mWheelViewRight.setVisibility(View.VISIBLE);
                    mWheelViewPlaceholder.setVisibility(View.VISIBLE);
                    mWheelViewPlaceholderTextView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 100; i++) {
                        mLeftArray.add(i + "");
                    }
                    for (int i = 0; i < 10; i++) {
                        mRightArray.add(i + "");
                    }
                    mWheelViewLeft.setData(mLeftArray);
                    mWheelViewRight.setData(mRightArray);
                } else {
                    mWheelViewRight.setData(getRightWheelData());
                }
            } else {
                if (isMetric) {
                    mLeftArray.clear();
                    mWheelViewRight.setVisibility(View.GONE);
                    mWheelViewPlaceholder.setVisibility(View.GONE);
                    mWheelViewPlaceholderTextView.setVisibility(View.GONE);
                    for (int i = 0; i < 200; i++) {
                        mLeftArray.add(i + "");
                    }
                    mWheelViewLeft.setData(mLeftArray);
                } else {
                    mWheelViewRight.setData(getRightWheelData());
                }
            }
        }
        scrollToData(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_select_growth;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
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
    protected void initPresenter() {

    }

    /**
     * Can be set after initView, because the wheel listeners check it on every selection.
     */
    public void setiActionSelectWhich(com.garretro.babytracker.ui.entry.action.listener.IActionSelectWhich iActionSelectWhich) {
        this.iActionSelectWhich = iActionSelectWhich;
    }


}
