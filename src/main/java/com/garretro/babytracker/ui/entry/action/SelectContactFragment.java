/*
 * Shows a single wheel whose entries come from a string array passed to newInstance and stored in
 * the fragment arguments. Each selection sends the chosen entry's text to ISelectedContent. minus
 * and plus move the selection by one position but never past the first or last entry.
 */
package com.garretro.babytracker.ui.entry.action;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectWhich;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectContactFragment extends BaseFragment {


    /**
     * initView reads the entries from the arguments, so the fragment should be created through
     * this factory.
     */
    public static SelectContactFragment newInstance(String[] args) {
        SelectContactFragment selectContactFragment = new SelectContactFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(SelectContactFragmentArgsKey, args);
        selectContactFragment.setArguments(bundle);
        return selectContactFragment;
    }

    public static final String SelectContactFragmentArgsKey = "SelectSingleColumFragmentArgsKey";
    @BindView(R.id.m_wheel_view_contact_2)
    WheelView mWheelViewContact2;

    List<String> mDataList = new ArrayList<>();
    ISelectedContent iSelectedContent;


    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_action_select_contact;
    }

    IActionSelectWhich iSelectIndex;

    public void setiSelectIndex(IActionSelectWhich iSelectIndex) {
        this.iSelectIndex = iSelectIndex;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // A missing array is logged and then rejected with IllegalArgumentException.
        String[] data = getArguments().getStringArray(SelectContactFragmentArgsKey);
        if (data == null) {
            LogUtils.e("需要传入参数");
            throw new IllegalArgumentException("需要传入参数");
        }
        // Entries are copied in order, and duplicates are kept.
        for (int i = 0; i < data.length; i++) {
            mDataList.add(data[i]);
        }

        mWheelViewContact2.setData(mDataList);
        mWheelViewContact2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object o, int i) {
                if (iSelectedContent != null) {
                    // The selected index is looked up in the same list given to the wheel, so the
                    // reported text matches the visible entry.
                    String content = mDataList.get(i);

                    iSelectedContent.onSelectedContent(content);
                }
            }
        });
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

    public void setiSelectedContent(ISelectedContent iSelectedContent) {
        this.iSelectedContent = iSelectedContent;
    }

    public void minus() {
        // Stops at position 0.
        if (mWheelViewContact2.getSelectedItemPosition() - 1 >= 0) {
            mWheelViewContact2.setSelectedItemPosition(mWheelViewContact2.getSelectedItemPosition() - 1);
        }
    }

    public void plus() {
        // Stops at the last index. With 5 entries it goes no further than 4.
        if (mWheelViewContact2.getSelectedItemPosition() + 1 <= mWheelViewContact2.getData().size() - 1) {
            mWheelViewContact2.setSelectedItemPosition(mWheelViewContact2.getSelectedItemPosition() + 1);
        }
    }

}
