/*
 * Shows and edits one growth entry: its time, its weight (pounds and ounces, or kilograms) and its
 * height (feet and inches, or centimetres), with the unit system read once when the layout is
 * chosen. Serialized item data from the arguments fills the fields in initView through the same
 * setters a host calls later. The setters keep the display strings, the numeric arrays and mKg/mCm
 * in step. Tapping the time, weight or height area toggles which one is highlighted and reports
 * the tapped index to the action listener, unless the loaded item forbids editing.
 */
package com.garretro.babytracker.ui.entry.growth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class GrowthActionFragment extends BaseFragment {

    @BindView(R.id.fragment_current_time)
    SupportTextView mCurrentTimeView;
    @BindView(R.id.m_growth_weight_pounds)
    SupportTextView mGrowthWeightPounds;
    @BindView(R.id.m_fragment_growth_action_weight_container)
    LinearLayout mFragmentGrowthActionWeightContainer;
    private SupportTextView mGrowthWeightOunces;
    @BindView(R.id.m_growth_height_feet)
    SupportTextView mGrowthHeightFeet;
    private SupportTextView mGrowthHeightInches;
    @BindView(R.id.m_fragment_growth_action_height_container)
    LinearLayout mFragmentGrowthActionHeightContainer;

    /**
     * Stays 0 until initView or setCurrentTimeMills sets it, and initView treats 0 as "use the
     * current time".
     */
    private long mCurrentTimestamp;
    //arguments
    private ActivityItemData mItemData;
    /**
     * The four strings hold the last text passed to each setter; in metric mode pounds carries
     * kilograms and feet carries centimetres.
     */
    private String mPoundsSelected = "";
    private String mOuncesSelected = "";
    private String mFeetSelected = "";
    private String mInchesSelected = "";
    /**
     * Index 0 is pounds and index 1 is ounces; mFtIn is laid out the same way as feet then inches.
     */
    private int[] mLbsOz = new int[2];
    private int[] mFtIn = new int[2];
    private float mKg;
    private float mCm;

    /**
     * Only getLayoutId sets this, so until it runs the value is false and the setters parse as
     * imperial.
     */
    private boolean isMetric;

    /**
     * 0-date,1-weight,2-height
     */
    private int mCurrentPosition = -1;

    /**
     * Returns the array itself rather than a copy, so writes by the caller change the fragment's
     * values.
     */
    public int[] getLbsOz() {
        return mLbsOz;
    }

    public int[] getFtIn() {
        return mFtIn;
    }

    public String getFeetSelected() {
        return mFeetSelected;
    }

    public String getInchesSelected() {
        return mInchesSelected;
    }

    public String getPoundsSelected() {
        return mPoundsSelected;
    }

    public String getOuncesSelected() {
        return mOuncesSelected;
    }

    public float getKg() {
        return mKg;
    }

    public float getCm() {
        return mCm;
    }

    /**
     * This fragment has no list, refresh layout or load-more, so these hooks return false or null.
     */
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

    private IActionListener<Integer> actionListener;

    /**
     * The listener receives a one-element array holding the tapped index 0, 1 or 2.
     */
    public void setActionListener(IActionListener<Integer> actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Without the "EXTRA_INIT_DATA" argument mItemData stays null, and the fragment acts as a
        // new, always editable entry.
        if (getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }
    }

    @Override
    protected int getLayoutId() {
        // Metric and imperial use different layouts, and the choice is cached for the setters and
        // for initView.
        isMetric = HawkUtils.isMetric();
        return isMetric ? R.layout.include_growth_metric_action_fragment : R.layout.include_growth_action_fragment;
    }

    @Override
    protected void initView() {
        // A timestamp already given through setCurrentTimeMills before the view existed is kept
        // rather than replaced by now.
        if (mCurrentTimestamp == 0) {
            mCurrentTimestamp = System.currentTimeMillis();
        }
        initClick();

        if (!isMetric) {
            mGrowthWeightOunces = (SupportTextView) getRootView().findViewById(R.id.m_growth_weight_ounces);
            mGrowthHeightInches = (SupportTextView) getRootView().findViewById(R.id.m_growth_height_inches);
        }

        if (mItemData != null) {
            // Loaded data overrides any earlier timestamp; 1000L scales to milliseconds using long
            // arithmetic.
            mCurrentTimestamp = mItemData.getDataTime() * 1000L;
            float height = mItemData.getHeight();
            float weight = mItemData.getWeight();
            if (isMetric) {
                mKg = weight;
                mCm = height;

                // The setters are used so that the strings, the numbers and the views all update
                // together. The height is cut to a whole number before parsing, so 52.7 cm becomes
                // "52" and mCm ends as 52.
                setPoundsSelected(mKg + "");
                setFeetSelected((int) mCm + "");
            } else {
                // Stored values are converted to whole pounds and ounces, and to whole feet and
                // inches, for the imperial pickers.
                mLbsOz = UnitConvertUtils.kgToLbsOz(weight);
                mFtIn = UnitConvertUtils.cmToFtIn(height);

                setPoundsSelected(mLbsOz[0] + "");
                setOuncesSelected(mLbsOz[1] + "");
                setFeetSelected(mFtIn[0] + "");
                setInchesSelected(mFtIn[1] + "");
            }
        }
        // Called even when nothing was loaded, so the view always shows a formatted time.
        setCurrentTimeMills(mCurrentTimestamp);
    }

    private void initClick() {

        mCurrentTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a loaded entry that does not allow editing are ignored: there is no
                // highlight and no listener call.
                if (mItemData != null && !mItemData.isAllowEdit()) return;
                changeBackground(0);
            }
        });

        mFragmentGrowthActionWeightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemData != null && !mItemData.isAllowEdit()) return;
                changeBackground(1);
            }
        });
        mFragmentGrowthActionHeightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mItemData != null && !mItemData.isAllowEdit()) return;
                changeBackground(2);
            }
        });
    }


    /**
     * Toggles the highlight. Tapping a new area makes it the only one with the _365187 drawable.
     * Tapping the highlighted area again resets all three to _55365187 and sets mCurrentPosition
     * to -1. For example, two taps on weight go 1 then -1, and the listener gets 1 both times.
     */
    private void changeBackground(int i) {
        if (i == 0) {
            if (mCurrentPosition == i) {
                mCurrentPosition = -1;

                mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionWeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionHeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);

            } else {
                mCurrentPosition = i;

                mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                mFragmentGrowthActionWeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionHeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
            }
        } else if (i == 1) {
            if (mCurrentPosition == i) {
                mCurrentPosition = -1;

                mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionWeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionHeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
            } else {
                mCurrentPosition = i;

                mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionWeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                mFragmentGrowthActionHeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
            }
        } else if (i == 2) {
            if (mCurrentPosition == i) {
                mCurrentPosition = -1;

                mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionWeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionHeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
            } else {
                mCurrentPosition = i;

                mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionWeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                mFragmentGrowthActionHeightContainer.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
            }
        }
        // reports the tapped position, also when it was just deselected
        if (null != actionListener) {
            actionListener.onAction(new Integer[]{i});
        }
    }


    /**
     * Changes only the time view's background; mCurrentPosition and the other two areas are left
     * as they are.
     */
    private void setStartTimestampSelectedState(boolean isDown) {
        if (isDown) {
            mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
        } else {
            mCurrentTimeView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
        }
    }


    public void setCurrentTimeMills(long currentTimeMills) {
        this.mCurrentTimestamp = currentTimeMills;
        // The view may not be bound yet; the timestamp is still stored so that initView can
        // display it later.
        if (mCurrentTimeView != null) {
            String time = TimeUtils.millis2String(mCurrentTimestamp, new SimpleDateFormat(TimeUtils2.getFormatString()));
            // Lower-cases the markers, so any "PM" in the formatted text becomes "pm".
            time = time.replaceAll("PM", "pm").replaceAll("AM", "am");
            mCurrentTimeView.setText(time);
        }
    }

    /**
     * In metric mode the text is parsed as a float into mKg. In imperial mode it is parsed as an
     * int into mLbsOz[0], and text that is empty or not an integer throws NumberFormatException.
     */
    public void setPoundsSelected(String poundsSelected) {
        this.mPoundsSelected = poundsSelected;
        if (isMetric) {
            mKg = Float.parseFloat(poundsSelected);
        } else {
            mLbsOz[0] = Integer.parseInt(poundsSelected);
        }
        if (mGrowthWeightPounds != null) {
            mGrowthWeightPounds.setText(poundsSelected);
        }
    }

    /**
     * Always parses as an int, whatever the unit mode. The ounces view is null in metric mode, so
     * only the text is skipped there.
     */
    public void setOuncesSelected(String ouncesSelected) {
        this.mOuncesSelected = ouncesSelected;
        mLbsOz[1] = Integer.parseInt(ouncesSelected);
        if (mGrowthWeightOunces != null) {
            mGrowthWeightOunces.setText(ouncesSelected);
        }
    }

    /**
     * In metric mode the text is centimetres, parsed as an int into mCm. Otherwise it is whole
     * feet stored in mFtIn[0].
     */
    public void setFeetSelected(String feetSelected) {
        this.mFeetSelected = feetSelected;

        if (isMetric) {
            mCm = Integer.parseInt(feetSelected);
        } else {
            mFtIn[0] = Integer.parseInt(feetSelected);
        }
        if (mGrowthHeightFeet != null) {
            mGrowthHeightFeet.setText(feetSelected);
        }
    }

    public void setInchesSelected(String inchesSelected) {
        this.mInchesSelected = inchesSelected;
        mFtIn[1] = Integer.parseInt(inchesSelected);
        if (mGrowthHeightInches != null) {
            mGrowthHeightInches.setText(inchesSelected);
        }
    }

    /**
     * Goes through the weight container's click listener, so the edit check still applies. If
     * weight is already highlighted, this removes the highlight.
     */
    public void performClickSpecialContainer() {
        mFragmentGrowthActionWeightContainer.performClick();
    }
}
