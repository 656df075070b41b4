/*
 * Shows a two-wheel picker for a diaper or potty entry: one wheel chooses the type (diaper at
 * position 0, potty at position 1) and the other chooses a state from a list that depends on that
 * type. The initial type, initial state label and listener are set through setters before initView
 * runs, because initView reads all three. Each type change swaps the state wheel's data and
 * re-reports the state. Every state change is turned into a fixed English state string, whatever
 * the language of the displayed labels, and sent through IPottyPickListener.
 */
package com.garretro.babytracker.ui.entry.action;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.listener.IPottyPickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickPottyFragment extends BaseFragment {

    /**
     * The wheel with id wheel_view_1 holds the states and the wheel with id wheel_view_2 holds the
     * types. The field names follow that split.
     */
    @BindView(R.id.wheel_view_1)
    WheelView<String> mWheelRight;
    @BindView(R.id.wheel_view_2)
    WheelView<String> mWheelLeft;

    private List<String> mRightList;
    private List<String> mLeftList;
    private List<String> mDiaperList;

    /**
     * A previously saved state label. When it is null or empty, initView reports state index 0
     * instead of restoring a position.
     */
    private String mDefaultInitPositionString;// 初始化

    // 10: diaper, 18: potty
    private int mDefaultInitNoteType = ActivityItemData.NOTE_TYPE_DIAPER;

    public void setInitPositionString(String initPositionString) {
        mDefaultInitPositionString = initPositionString;
    }

    public void setInitNoteType(int type){
        mDefaultInitNoteType = type;
    }
    private IPottyPickListener iPottyPickListener;
    /**
     * callback calls this listener without a null check, so it has to be set before initView runs.
     */
    public void setPottyPickListener(IPottyPickListener iPottyPickListener){
        this.iPottyPickListener = iPottyPickListener;
    }
    @Override
    protected void initView() {
        mRightList = new ArrayList<>();
        mDiaperList = new ArrayList<>();
        mLeftList = new ArrayList<>();
        mLeftList.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.potty_type)));
        mRightList.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.potty_state)));
        mDiaperList.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.diaperState)));
        mWheelLeft.setData(mLeftList);
        mWheelRight.setData(mRightList);
        // Type position 0 reports the diaper type and any other position reports potty. The state
        // wheel then switches to the matching list, and its current index is re-mapped under the
        // new type.
        mWheelLeft.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                if(iPottyPickListener != null){
                    if(mWheelLeft.getSelectedItemPosition() == 0){
                        iPottyPickListener.onPottyTypePicked(ActivityItemData.NOTE_TYPE_DIAPER);
                    }else {
                        iPottyPickListener.onPottyTypePicked(ActivityItemData.NOTE_TYPE_POTTY);
                    }
                }
                if (position == 0) {
                    mWheelRight.setData(mDiaperList);
                    callback(mWheelRight.getSelectedItemPosition());
                } else {
                    mWheelRight.setData(mRightList);
                    callback(mWheelRight.getSelectedItemPosition());
                }
            }
        });
        mWheelRight.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                callback(position);
            }
        });

        // Preselects the type wheel from the initial note type, so later code that reads its
        // position picks the matching state list.
        if(mDefaultInitNoteType == ActivityItemData.NOTE_TYPE_DIAPER){
            mWheelLeft.setSelectedItemPosition(0);
        }else if(mDefaultInitNoteType == ActivityItemData.NOTE_TYPE_POTTY){
            mWheelLeft.setSelectedItemPosition(1);
        }else {
            if(iPottyPickListener != null){
                iPottyPickListener.onPottyTypePicked(mDefaultInitNoteType);
            }
        }

        // With no saved label, the state wheel gets the list for the current type and index 0 is
        // reported. That gives "Wet" for a diaper and "Normal" for potty.
        if (!TextUtils.isEmpty(mDefaultInitPositionString)) {
            initPosition();
        } else {
            //尿布
            mWheelRight.setData(mWheelLeft.getSelectedItemPosition() == 0 ? mDiaperList : mRightList);
            callback(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_select_potty;
    }

    /**
     * Loads the state list for the initial type, then matches the saved label without regard to
     * case against known Chinese and English spellings to pick a state position. A label that
     * matches nothing leaves the position unchanged.
     */
    private void initPosition() {
        if (mDefaultInitNoteType == ActivityItemData.NOTE_TYPE_DIAPER) {
            mWheelRight.setData(mDiaperList);
        } else if (mDefaultInitNoteType == ActivityItemData.NOTE_TYPE_POTTY) {
            mWheelRight.setData(mRightList);
        }

        // Potty states map to positions 0 to 2. For example, "looser" matches case-insensitively
        // and selects position 1.
        if ("正常".equalsIgnoreCase(mDefaultInitPositionString)
                || "Normal".equalsIgnoreCase(mDefaultInitPositionString)) {
            mWheelRight.setSelectedItemPosition(0, false);
        } else if ("稀便".equalsIgnoreCase(mDefaultInitPositionString)
                || "Looser".equalsIgnoreCase(mDefaultInitPositionString)) {
            mWheelRight.setSelectedItemPosition(1, false);
        } else if ("水状便便".equalsIgnoreCase(mDefaultInitPositionString)
                || "Watery".equalsIgnoreCase(mDefaultInitPositionString)) {
            mWheelRight.setSelectedItemPosition(2, false);
        } else if (mDefaultInitPositionString.equalsIgnoreCase("嘘嘘")
                || mDefaultInitPositionString.equalsIgnoreCase("Wet")) {
            // Diaper states map to positions 0 to 3. Several spellings share one position:
            // "Dirty", "B.M." and "Bowel Movement" all select 1.
            mWheelRight.setSelectedItemPosition(0, false);
        } else if (mDefaultInitPositionString.equalsIgnoreCase("便便")
                || mDefaultInitPositionString.equalsIgnoreCase("Bowel Movement")
                || mDefaultInitPositionString.equalsIgnoreCase("Dirty")
                || mDefaultInitPositionString.equalsIgnoreCase("B.M.")) {
            mWheelRight.setSelectedItemPosition(1, false);
        } else if (mDefaultInitPositionString.equalsIgnoreCase("拉肚子")
                || mDefaultInitPositionString.equalsIgnoreCase("Sick")
                || mDefaultInitPositionString.equalsIgnoreCase("Diarrhea")) {
            mWheelRight.setSelectedItemPosition(2, false);
        } else if (mDefaultInitPositionString.equalsIgnoreCase("干爽")
                || mDefaultInitPositionString.equalsIgnoreCase("Dry")) {
            mWheelRight.setSelectedItemPosition(3, false);
        }
    }

    /**
     * Converts a state-wheel index into the English state string for the current type. An index
     * with no branch reports nothing, for example index 3 while potty is selected, and so does a
     * type position other than 0 or 1.
     */
    private void callback(int wheelRightIndex) {
        //尿布
        if (mWheelLeft.getSelectedItemPosition() == 0) {
            if (wheelRightIndex == 0) {
                iPottyPickListener.onPottyStatePicked("Wet");
            } else if (wheelRightIndex == 1) {
                iPottyPickListener.onPottyStatePicked("Bowel Movement");
            } else if (wheelRightIndex == 2) {
                iPottyPickListener.onPottyStatePicked("Diarrhea");
            } else if (wheelRightIndex == 3) {
                iPottyPickListener.onPottyStatePicked("Dry");
            }
        } else if (mWheelLeft.getSelectedItemPosition() == 1) {
            if (wheelRightIndex == 0) {
                iPottyPickListener.onPottyStatePicked("Normal");
            } else if (wheelRightIndex == 1) {
                iPottyPickListener.onPottyStatePicked("Looser");
            } else if (wheelRightIndex == 2) {
                iPottyPickListener.onPottyStatePicked("Watery");
            }
        }
    }

    /**
     * This fragment has no list, refresh layout or load-more, so these overrides return null or
     * false.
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
    protected void initPresenter() {
        // 不需要支持presenter
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }
}
