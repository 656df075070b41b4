/*
 * Lets the user pick a snack as a pair of values: how much was eaten, on the left wheel, and which
 * food, on the right wheel. The left wheel comes from a fixed string array resource. The right
 * wheel comes from the UserFood rows stored for the current baby id. Scrolling either wheel
 * reports that single choice through IActionSelectWhich with index 0 or 1, and the add button
 * reports the current pair through ISelectMult. Create it with newInstance, and call
 * setDefaultSelectedContent before the view is set up, because initView reads both the arguments
 * and those defaults.
 */
package com.garretro.babytracker.ui.entry.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectWhich;
import com.garretro.babytracker.ui.entry.action.listener.ISelectMult;
import com.garretro.babytracker.utils.SnackUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SelectSnacksFragment extends BaseFragment {

    public static final String SelectFragmentArgsKey3 = "SelectFragmentArgsKey3";

    @BindView(R.id.wheelview_snacks_left)
    WheelView<String> wheelviewSnacksLeft;
    @BindView(R.id.wheelview_snacks_right)
    WheelView<String> wheelviewSnacksRight;
    @BindView(R.id.wheelview_snacks_add)
    ImageView wheelviewSnacksAdd;
    /**
     * Filled only by setDefaultSelectedContent and read once, when initView loads the food list
     * with isUpdatePosition true.
     */
    private String[] mDefaultSelectedContent = new String[2]; //selectSnacksState, selectSnacksType
    private List<String> mDataList1 = new ArrayList<>();
    private List<String> mDataList2 = new ArrayList<>();
    /**
     * When true, initView sends the starting pair once, 200 ms after setup, without waiting for a
     * tap on the add button.
     */
    private boolean isAutoAddOne = true;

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
        return R.layout.include_sheet_action_select_snacks;
    }

    /**
     * Reads each wheel's selected index back from the list that wheel was given. A side with no
     * data or no selection is sent as an empty string, so the listener always gets both arguments.
     * For example, when the baby has no saved foods, the food is reported as "".
     */
    private void callbackData() {
        String snacksState = "";
        String snacksType = "";

        if (mDataList1 != null && !mDataList1.isEmpty() && wheelviewSnacksLeft.getSelectedItemPosition() != -1) {
            snacksState = mDataList1.get(wheelviewSnacksLeft.getSelectedItemPosition());
        }

        if (mDataList2 != null && !mDataList2.isEmpty() && wheelviewSnacksRight.getSelectedItemPosition() != -1) {
            snacksType = mDataList2.get(wheelviewSnacksRight.getSelectedItemPosition());
        }
        if (iSelectMult != null) {
            iSelectMult.selectedMult(snacksState, snacksType);
        }
    }

    public static SelectSnacksFragment newInstance(boolean isAutoAddOne) {
        SelectSnacksFragment select = new SelectSnacksFragment();
        Bundle args = new Bundle();
        args.putBoolean(SelectFragmentArgsKey3, isAutoAddOne);
        select.setArguments(args);
        return select;
    }

    @Override
    protected void initView() {
        // getArguments() is used without a null check, so a fragment not built through newInstance
        // fails here.
        isAutoAddOne = getArguments().getBoolean(SelectFragmentArgsKey3);
        wheelviewSnacksAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackData();
            }
        });

        String[] stateArray = mContext.getResources().getStringArray(R.array.selectSnacksState);
        mDataList1.addAll(Arrays.asList(stateArray));

        wheelviewSnacksLeft.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                if (iActionSelectWhich != null) {
                    // position indexes mDataList1 directly, because this same list is the data set
                    // on the left wheel.
                    iActionSelectWhich.onSelectedWhich(0, mDataList1.get(position));
                }
            }
        });

        wheelviewSnacksRight.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                if (iActionSelectWhich != null) {
                    // When the food list is reloaded, mDataList2 is cleared and refilled in place,
                    // so this lookup keeps matching the wheel.
                    iActionSelectWhich.onSelectedWhich(1, mDataList2.get(position));
                }
            }
        });

        // The data must be set before the selection, so that position 0 exists when it is
        // selected.
        wheelviewSnacksLeft.setData(mDataList1);
        wheelviewSnacksRight.setData(mDataList2);

        wheelviewSnacksLeft.setSelectedItemPosition(0);
        wheelviewSnacksRight.setSelectedItemPosition(0);

        // This posts to the add button's view, so it runs on the UI thread after about 200 ms.
        if (isAutoAddOne) wheelviewSnacksAdd.postDelayed(new Runnable() {
            @Override
            public void run() {
                callbackData();
            }
        }, 200);

        // Loads the foods and then restores the defaults stored by setDefaultSelectedContent.
        getUserFoodData(true);

    }

    public void setDefaultSelectedContent(String snacksState, String snacksType) {
        mDefaultSelectedContent[0] = snacksState;
        mDefaultSelectedContent[1] = snacksType;
    }

    private ISelectMult iSelectMult;
    private IActionSelectWhich iActionSelectWhich;

    public void setiSelectMult(ISelectMult iSelectMult) {
        this.iSelectMult = iSelectMult;
    }

    public void setiActionSelectWhich(IActionSelectWhich iActionSelectWhich) {
        this.iActionSelectWhich = iActionSelectWhich;
    }

    /**
     * Maps a saved state label to its left wheel index through fixed literals, so 0 to 4 must
     * match the order of the selectSnacksState array. An empty value gives 0 and an unknown label
     * gives -1. For example, "half" gives 2.
     */
    private int getPositionBySnacksState(String state) {
        if (TextUtils.isEmpty(state)) return 0;

        if (state.equalsIgnoreCase("All") || state.equalsIgnoreCase("全部")) {
            return 0;
        } else if (state.equalsIgnoreCase("Most of it") || state.equalsIgnoreCase("大部分") || state.equalsIgnoreCase("most")) {
            return 1;
        } else if (state.equalsIgnoreCase("About half") || state.equalsIgnoreCase("一半") || state.equalsIgnoreCase("half")) {
            return 2;
        } else if (state.equalsIgnoreCase("Some") || state.equalsIgnoreCase("少量")) {
            return 3;
        } else if (state.equalsIgnoreCase("Refused to eat") || state.equalsIgnoreCase("不爱吃")) {
            return 4;
        }
        return -1;
    }

    /**
     * Searches the displayed food names, ignoring case. An empty value gives 0 and no match gives
     * -1. For example, with the list [Apple, Banana], "banana" gives 1.
     */
    private int getPositionBySnacksType(String type) {
        if (TextUtils.isEmpty(type)) return 0;

        for (int i = 0; i < mDataList2.size(); i++) {
            if (type.equalsIgnoreCase(mDataList2.get(i))) return i;
        }

        return -1;
    }

    public void updatePosition(String selectSnacksState, String selectSnacksType) {
        // Returns silently when the views are not bound, which is before initView or after unbind.
        if (wheelviewSnacksLeft == null || wheelviewSnacksRight == null) return;

        final int statePosition = getPositionBySnacksState(selectSnacksState);
        final int typePosition = getPositionBySnacksType(selectSnacksType);

        // The second argument set to true scrolls the wheels to the new positions.
        wheelviewSnacksLeft.setSelectedItemPosition(statePosition, true);
        wheelviewSnacksRight.setSelectedItemPosition(typePosition, true);
    }

    private void getUserFoodData(boolean isUpdatePosition) {
        if (wheelviewSnacksRight == null) return;
        // The list is cleared first so that repeated reloads do not add the same foods again.
        mDataList2.clear();
        //userfoods
        List<UserFood> userFoods = DataSupport
                .where("babyid = ?", CommonHawkUtils.getBabyId())
                .find(UserFood.class);
        if (userFoods == null || userFoods.isEmpty()) {
            // INVISIBLE keeps the layout space. mDataList2 stays empty, so callbackData reports an
            // empty food.
            wheelviewSnacksRight.setVisibility(View.INVISIBLE);
            return;
        }

        final String[] foodArray = new String[userFoods.size()];
        for (int i = 0; i < userFoods.size(); i++) {
            UserFood userFood = userFoods.get(i);
            // The wheel shows names converted by SnackUtils, and getPositionBySnacksType compares
            // against these converted names.
            foodArray[i] = SnackUtils.getTranferName(mContext, userFood.getFood());
        }

        wheelviewSnacksRight.setVisibility(View.VISIBLE);
        mDataList2.addAll(Arrays.asList(foodArray));
        wheelviewSnacksRight.setData(mDataList2);
        wheelviewSnacksRight.setSelectedItemPosition(0);

        if (isUpdatePosition) {
            final int statePosition = getPositionBySnacksState(mDefaultSelectedContent[0]);
            final int typePosition = getPositionBySnacksType(mDefaultSelectedContent[1]);
            // A -1 from either lookup falls back to 0 when the defaults are applied after the 200
            // ms delay.
            wheelviewSnacksAdd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wheelviewSnacksLeft.setSelectedItemPosition(statePosition == -1 ? 0 : statePosition);
                    wheelviewSnacksRight.setSelectedItemPosition(typePosition == -1 ? 0 : typePosition);
                }
            }, 200);
        } else {
            wheelviewSnacksRight.setSelectedItemPosition(0);
        }


    }

    /**
     * Reloads the foods but resets the right wheel to 0 instead of restoring the stored default.
     */
    public void updateRightWheelViewData() {
        getUserFoodData(false);
    }
}
