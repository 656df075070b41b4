/*
 * Shows a picker for a bottle amount and a drink type. In metric mode a single wheel lists amounts
 * from 0 to 300 in steps of 10, and the fraction wheel and dot are hidden. Otherwise a
 * whole-number wheel from 0 to 10 is combined with a fraction wheel into a float. The initial
 * amount string and note type must be set before initView, which restores the wheel positions from
 * them. Amount changes go through selected() to IBottleAmountPickListener, and the type wheel
 * reports water at position 0 and bottle otherwise.
 */
package com.garretro.babytracker.ui.entry.action;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.ArrayListUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.listener.IBottleAmountPickListener;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.garretro.babytracker.utils.HawkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectBottleFragment extends BaseFragment {
    @BindView(R.id.m_wheel_view_1)
    WheelView<String> mWheelView1;
    @BindView(R.id.m_wheel_view_2)
    WheelView<String> mWheelView2;
    @BindView(R.id.m_wheel_view_3)
    WheelView<String> mWheelView3;
    @BindView(R.id.m_wheel_view_dot)
    FrameLayout mWheelViewDot;

    private List<String> mFirstList;
    private List<String> mSecond;
    private List<String> mBottleTypeList;
    private String mInitPositionString1;

    /**
     * Initial drink type. Any value other than water preselects the second type position.
     */
    private int mDefaultInitNoteType = ActivityItemData.NOTE_TYPE_WATER;
    /**
     * Read once in initView. It decides both how the wheels are built and how selected() parses
     * the amount.
     */
    private boolean isMetric;


    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_select_bottle;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        isMetric = HawkUtils.isMetric();
        mFirstList = new ArrayList<>();

        if (isMetric) {
            // Produces 31 labels: "0", "10", up to "300".
            for (int i = 0; i < 301; i += 10) {
                mFirstList.add("" + i);
            }
            mWheelView2.setVisibility(View.GONE);
            mWheelViewDot.setVisibility(View.GONE);
        } else {
            // Produces 11 whole-number labels, "0" to "10".
            for (int i = 0; i < 11; i++) {
                mFirstList.add("" + i);
            }
        }

        final String[] bottleList = mContext.getResources().getStringArray(R.array.bottleState);
        final String[] oz = mContext.getResources().getStringArray(R.array.wheel_data_oz);

        mBottleTypeList = ArrayListUtils.array2List(bottleList);
        mSecond = ArrayListUtils.array2List(oz);

        mWheelView1.setData(mFirstList);
        mWheelView1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                selected();
            }
        });

        mWheelView3.setData(mBottleTypeList);
        mWheelView3.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                final int type = mWheelView3.getSelectedItemPosition() == 0 ? ActivityItemData.NOTE_TYPE_WATER : ActivityItemData.NOTE_TYPE_BOTTLE;
                if (iBottleAmountPickListener != null) {
                    iBottleAmountPickListener.onNoteTypePicked(type);
                }
            }
        });


        if (mDefaultInitNoteType == ActivityItemData.NOTE_TYPE_WATER) {
            mWheelView3.setSelectedItemPosition(0);
        } else {
            mWheelView3.setSelectedItemPosition(1);
        }

        // The metric index is the amount divided by 10, so "125" gives index 12, which is "120".
        // Amounts above 300 clamp to the last index, 30. The string must be a whole number here
        // because Integer.parseInt is used.
        if (isMetric) {
            int num = 0;
            if (!TextUtils.isEmpty(mInitPositionString1)) {
                num = Integer.parseInt(mInitPositionString1);
            }
            int p = num / 10;
            if (p >= mFirstList.size()) {
                mWheelView1.setSelectedItemPosition(mFirstList.size() - 1);
            } else {
                mWheelView1.setSelectedItemPosition(p);
            }
        } else {
            // Amounts above 10.9 clamp to 10 with fraction index 9. Otherwise the whole part is
            // truncated, so "4.5" selects 4.
            float  num = 0;
            if (!TextUtils.isEmpty(mInitPositionString1)) {
                num = Float.parseFloat(mInitPositionString1);
            }
            if(num > 10.9){
                mWheelView1.setSelectedItemPosition(10);
            }else if(num == 0){
                mWheelView1.setSelectedItemPosition(0);
            }else {
                mWheelView1.setSelectedItemPosition((int)num);
            }

            // The fraction wheel only gets data and a listener in this mode; in metric mode it
            // stays hidden and empty.
            mWheelView2.setData(mSecond);
            mWheelView2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                    selected();
                }
            });

            if(num > 10.9){
                mWheelView2.setSelectedItemPosition(9);
            }else{
                // The digits after the point are used directly as the fraction index, so "4.5"
                // selects position 5.
                if (!TextUtils.isEmpty(mInitPositionString1) && mInitPositionString1.contains(".")) {
                    String str = mInitPositionString1.split("\\.")[1];
                    int p = Integer.parseInt(str);
                    mWheelView2.setSelectedItemPosition(p);
                } else {
                    mWheelView2.setSelectedItemPosition(0);
                }
            }
        }
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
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
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }


    public void setInitPositionString(String initPositionString) {
        mInitPositionString1 = initPositionString;
    }

    public void setInitNoteType(int type) {
        mDefaultInitNoteType = type;
    }

    /**
     * which[0] is the whole-number index. which[1] is the fraction index and is applied only
     * outside metric mode.
     */
    public void plusMinus(int[] which) {
        if (isMetric) {
            mWheelView1.setSelectedItemPosition(which[0]);
        } else {
            mWheelView1.setSelectedItemPosition(which[0]);
            mWheelView2.setSelectedItemPosition(which[1]);
        }
    }

    public void setiSelectedContent(ISelectedContent iSelectedContent) {
        this.iSelectedContent = iSelectedContent;
    }

    private ISelectedContent iSelectedContent;
    private IBottleAmountPickListener iBottleAmountPickListener;

    public void setBottleAmountPickListener(IBottleAmountPickListener iBottleAmountPickListener) {
        this.iBottleAmountPickListener = iBottleAmountPickListener;
    }

    /**
     * Rebuilds the amount from the current labels. Metric parses the label, so "120" gives 120.
     * Otherwise the two labels are joined with a point, so "4" and "5" give 4.5. Nothing is sent
     * when no listener is set.
     */
    private void selected() {
        if (iBottleAmountPickListener != null) {
            final String first = mFirstList.get(mWheelView1.getSelectedItemPosition());
            if (isMetric) {
                iBottleAmountPickListener.onBottleAmountPicked(Integer.parseInt(first));
            } else {
                final String second = mSecond.get(mWheelView2.getSelectedItemPosition());
                iBottleAmountPickListener.onBottleAmountPicked(Float.parseFloat(first + "." + second));
            }
        }
    }
}
