/*
 * Shows a wheel picker of diaper states read from the diaperState string array, each row paired
 * with an icon, and reports the chosen label to an ISelectedContent listener. The starting label
 * must be given through setInitPositionString before initView runs, because initView reads it only
 * once to pick the first row. The listener is checked each time a row is selected, so it can be
 * set at any time. minus and plus move the selection by one row and stop at either end of the
 * wheel.
 */
package com.garretro.babytracker.ui.entry.action;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.WheelViewItemEntity;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;

public class SelectDiaperFragment extends BaseFragment {

    /**
     * Receives the content string of each selected row; while it is null, selections go
     * unreported.
     */
    ISelectedContent iSelectedContent;
    @BindView(R.id.m_wheel_view_contact_2)
    WheelView<WheelViewItemEntity> mWheelView;
    /**
     * Filled from resources in initData; getDiaperStateIcon reads indexes 0 to 3, so the resource
     * array must hold at least four entries.
     */
    private String[] mDiaperStateArray;
    /**
     * Label used to preselect a row; if it is null or empty, the wheel starts at row 0.
     */
    private String mInitPositionString;

    /**
     * Backs the wheel, so a position passed to the selection listener indexes straight into this
     * list.
     */
    private ArrayList<WheelViewItemEntity> mItemList = new ArrayList<>();

    /**
     * Maps a state label, either an English word or one of the escaped alternatives, to a starting
     * row, ignoring case; for example "wet" gives 1, "Diarrhea" gives 3 and "Dry" gives 2.
     */
    private int getDiaperIndex(String content) {
        if ("Wet".equalsIgnoreCase(content)
                || "\u5618\u5618".equalsIgnoreCase(content)) {
            return 1;
        }
        if ("Mixed".equalsIgnoreCase(content)
                || "\u4fbf\u4fbf".equalsIgnoreCase(content)) {
            return 0;
        }
        if ("Dirty".equalsIgnoreCase(content)
                || "B.M.".equalsIgnoreCase(content)
                || "Bowel Movement".equalsIgnoreCase(content)) {
            return 0;
        }
        if ("Sick".equalsIgnoreCase(content)
                || "Diarrhea".equalsIgnoreCase(content)
                || "\u62c9\u809a\u5b50".equalsIgnoreCase(content)) {
            return 3;
        }
        if ("Dry".equalsIgnoreCase(content)
                || "\u5e72\u723d".equalsIgnoreCase(content)) {
            return 2;
        }
        // Fallback for any label that matches no group; null also lands here, because
        // equalsIgnoreCase on a constant returns false for null.
        return 0;
    }

    /**
     * Chooses the icon by comparing the label with fixed positions in mDiaperStateArray, so each
     * icon follows the resource order rather than the wording; 0 means that no entry matched.
     */
    private int getDiaperStateIcon(String content) {
        if (mDiaperStateArray[2].equalsIgnoreCase(content)) {
            return R.drawable.icon_diaper_gray;
        } else if (mDiaperStateArray[1].equalsIgnoreCase(content)) {
            return R.drawable.icon_diaper_yellow_light;
        } else if (mDiaperStateArray[3].equalsIgnoreCase(content)) {
            return R.drawable.icon_diaper_green;
        } else if (mDiaperStateArray[0].equalsIgnoreCase(content)) {
            return R.drawable.icon_diaper_yellow_dark;
        }
        return 0;
    }

    private void initData() {
        // Has to run before getDiaperStateIcon is called, since that method reads this array.
        mDiaperStateArray = mContext.getResources().getStringArray(R.array.diaperState);
        for (int i = 0; i < mDiaperStateArray.length; i++) {
            WheelViewItemEntity itemEntity = new WheelViewItemEntity();
            itemEntity.setIconId(getDiaperStateIcon(mDiaperStateArray[i]));
            itemEntity.setContent(mDiaperStateArray[i]);
            mItemList.add(itemEntity);
        }
        mWheelView.setData(mItemList);
    }

    @Override
    protected void initView() {
        initData();
        // The label is taken from mItemList by position rather than from the entity the wheel
        // passes in.
        mWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<WheelViewItemEntity>() {
            @Override
            public void onItemSelected(WheelView<WheelViewItemEntity> wheelView, WheelViewItemEntity wheelViewBeautyItemEntity, int position) {
                if (iSelectedContent != null) {
                    iSelectedContent.onSelectedContent(mItemList.get(position).getContent());
                }
            }
        });
        // Row 0 is kept when no starting label was given.
        int position = 0;
        if (!TextUtils.isEmpty(mInitPositionString)) {
            position = getDiaperIndex(mInitPositionString);
        }
        mWheelView.setSelectedItemPosition(position);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_select_contact;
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


    /**
     * Steps up one row; at row 0 the check is -1 < 0, so nothing changes.
     */
    public void minus() {
        if (mWheelView.getSelectedItemPosition() - 1 < 0) {
            return;
        }
        mWheelView.setSelectedItemPosition(mWheelView.getSelectedItemPosition() - 1);

    }

    /**
     * Steps down one row; for a four-item wheel at row 3 the check is 4 > 3, so it returns without
     * moving.
     */
    public void plus() {
        if (mWheelView.getSelectedItemPosition() + 1 > mWheelView.getData().size() - 1) {
            return;
        }
        mWheelView.setSelectedItemPosition(mWheelView.getSelectedItemPosition() + 1);
    }

    /**
     * Only takes effect if called before initView, which is the only place that reads it.
     */
    public void setInitPositionString(String mInitPositionString) {
        this.mInitPositionString = mInitPositionString;
    }

    public void setiSelectedContent(ISelectedContent iSelectedContent) {
        this.iSelectedContent = iSelectedContent;
    }
}
