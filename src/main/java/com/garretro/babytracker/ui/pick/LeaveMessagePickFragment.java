/*
 * Shows a wheel picker of the leave messages saved for one baby and reports the picked message to
 * an ISelectedContent listener. initPresenter reads babyId from the arguments. initView sizes the
 * container and starts initData, whose asynchronous LitePal query rebuilds mNoteList and hands it
 * to initWheelViewData for display. Preset messages stored in English are shown through localized
 * string resources, and a picked label is mapped again by getLeaveMessageEnglish2 before it
 * reaches the listener. refreshPickData repeats the query and replaces the list each time.
 */
package com.garretro.babytracker.ui.pick;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.BabyLeaveMessage;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.garretro.babytracker.utils.HawkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class LeaveMessagePickFragment extends BaseFragment {
    @BindView(R.id.m_include_sheet_action_timer_container)
    FrameLayout mIncludeSheetActionTimerContainer;

    @BindView(R.id.wheel_view)
    WheelView<String> wheelView;

    @BindView(R.id.m_add)
    ImageView mAdd;
    @BindView(R.id.m_edit)
    SupportTextView mEdit;

    /**
     * Labels shown in the wheel. A new list replaces this one on every query result, and it is
     * null until the first result arrives.
     */
    private List<String> mNoteList;
    private String mSelectedString;
    /**
     * Receives picked messages. It may stay null, and then selections are not reported.
     */
    private ISelectedContent iSelectedContent;
    @BindView(R.id.m_edit_container)
    LinearLayout mEditContainer;
    /**
     * Filter for the leave-message query, set from the fragment arguments in initPresenter.
     */
    private String babyId;

    public LeaveMessagePickFragment() {
    }
    // Maps an English or Chinese preset message to its English form; other text is returned unchanged.
    private String getLeaveMessageEnglish(String value) {
        // equalsIgnoreCase returns false for null, so a null value falls through every branch and
        // is returned as null.
        if ("Pls bring more diapers; we have less than 10 diapers".equalsIgnoreCase(value) || "请带些纸尿裤来，剩余不足10个".equalsIgnoreCase(value)) {
            value = "Pls bring more diapers; we have less than 10 diapers";
        } else if ("Pls bring more diapers; we have less than 5 diapers".equalsIgnoreCase(value) || "请带些纸尿裤来，剩余不足5个".equalsIgnoreCase(value)) {
            value = "Pls bring more diapers; we have less than 5 diapers";
        } else if ("Pls bring more diapers; we have 0 left".equalsIgnoreCase(value) || "请带些纸尿裤来，已无剩余".equalsIgnoreCase(value)) {
            value = "Pls bring more diapers; we have 0 left";
        } else if ("Pls bring spare clothes; clothes got dirty".equalsIgnoreCase(value) || "请带些替换的衣服来，宝宝衣服脏了".equalsIgnoreCase(value)) {
            value = "Pls bring spare clothes; clothes got dirty";
        } else if ("Pls bring spare clothes; clothes got dirty from vomit".equalsIgnoreCase(value) || "请带些替换的衣服来，宝宝吐到衣服上了".equalsIgnoreCase(value)) {
            value = "Pls bring spare clothes; clothes got dirty from vomit";
        } else if ("Pls bring spare clothes; clothes got dirty from bowel".equalsIgnoreCase(value) || "请带些替换的衣服来，宝宝便便弄到衣服上了".equalsIgnoreCase(value)) {
            value = "Pls bring spare clothes; clothes got dirty from bowel";
        }
        return value;
    }
    // Maps an English or Chinese preset message to the localized string resource; other text is returned unchanged.
    private String getLeaveMessageEnglish2(String value) {
        if ("Pls bring more diapers; we have less than 10 diapers".equalsIgnoreCase(value) || "请带些纸尿裤来，剩余不足10个".equalsIgnoreCase(value)) {
            // For example, either the English or the Chinese text for fewer than 10 diapers gives
            // the same resource string, so callers get one localized form whichever language was
            // stored or shown.
            value = mContext.getResources().getString(R.string.leave_message_pls_bring_more_diaper_we_have_less_than_10_diapers);
        } else if ("Pls bring more diapers; we have less than 5 diapers".equalsIgnoreCase(value) || "请带些纸尿裤来，剩余不足5个".equalsIgnoreCase(value)) {
            value = mContext.getResources().getString(R.string.leave_message_pls_bring_more_diaper_we_have_less_than_5_diapers);
        } else if ("Pls bring more diapers; we have 0 left".equalsIgnoreCase(value) || "请带些纸尿裤来，已无剩余".equalsIgnoreCase(value)) {
            value = mContext.getResources().getString(R.string.leave_message_pls_bring_more_diaper_we_have_0_left);
        } else if ("Pls bring spare clothes; clothes got dirty".equalsIgnoreCase(value) || "请带些替换的衣服来，宝宝衣服脏了".equalsIgnoreCase(value)) {
            value = mContext.getResources().getString(R.string.leave_message_pls_bring_spare_clothes_clothes_got_dirty);
        } else if ("Pls bring spare clothes; clothes got dirty from vomit".equalsIgnoreCase(value) || "请带些替换的衣服来，宝宝吐到衣服上了".equalsIgnoreCase(value)) {
            value = mContext.getResources().getString(R.string.leave_message_pls_bring_spare_clothes_clothes_got_dirty_from_vomit);
        } else if ("Pls bring spare clothes; clothes got dirty from bowel".equalsIgnoreCase(value) || "请带些替换的衣服来，宝宝便便弄到衣服上了".equalsIgnoreCase(value)) {
            value = mContext.getResources().getString(R.string.leave_message_pls_bring_spare_clothes_clothes_got_dirty_from_bowel);
        }
        return value;
    }
    /**
     * Queries, off the calling thread, the BabyLeaveMessage rows whose babyId column matches
     * babyId, and rebuilds the wheel once the rows arrive.
     */
    private void initData() {
        DataSupport.where("babyId = ?", babyId).findAsync(BabyLeaveMessage.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                // The new list is made before the emptiness check. An empty or null result
                // therefore leaves an empty list, and initWheelViewData then hides the wheel.
                mNoteList = new ArrayList<>();
                if (t != null && !t.isEmpty()) {
                    for (int i = 0; i < t.size(); i++) {
                        String value = ((BabyLeaveMessage) t.get(i)).getLeavemessage();
                        // Only the English preset texts are matched here. A stored Chinese preset
                        // or custom text is shown as stored, and a null message is added as null.
                        if ("Pls bring more diapers; we have less than 10 diapers".equalsIgnoreCase(value)) {
                            value = mContext.getResources().getString(R.string.leave_message_pls_bring_more_diaper_we_have_less_than_10_diapers);
                        } else if ("Pls bring more diapers; we have less than 5 diapers".equalsIgnoreCase(value)) {
                            value = mContext.getResources().getString(R.string.leave_message_pls_bring_more_diaper_we_have_less_than_5_diapers);
                        } else if ("Pls bring more diapers; we have 0 left".equalsIgnoreCase(value)) {
                            value = mContext.getResources().getString(R.string.leave_message_pls_bring_more_diaper_we_have_0_left);
                        } else if ("Pls bring spare clothes; clothes got dirty".equalsIgnoreCase(value)) {
                            value = mContext.getResources().getString(R.string.leave_message_pls_bring_spare_clothes_clothes_got_dirty);
                        } else if ("Pls bring spare clothes; clothes got dirty from vomit".equalsIgnoreCase(value)) {
                            value = mContext.getResources().getString(R.string.leave_message_pls_bring_spare_clothes_clothes_got_dirty_from_vomit);
                        } else if ("Pls bring spare clothes; clothes got dirty from bowel".equalsIgnoreCase(value)) {
                            value = mContext.getResources().getString(R.string.leave_message_pls_bring_spare_clothes_clothes_got_dirty_from_bowel);
                        }
                        // The list keeps the order of the rows in the query result.
                        mNoteList.add(value);
                    }
                }
                initWheelViewData();
            }
        });
    }

    /**
     * Called from the query callback, after initView has bound wheelView.
     */
    private void initWheelViewData() {
        if (null != mNoteList && !mNoteList.isEmpty()) {
            // Made visible again in case an earlier empty result hid it.
            wheelView.setVisibility(View.VISIBLE);
            wheelView.setData(mNoteList);
            wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                    if (iSelectedContent != null) {
                        // The displayed label goes through getLeaveMessageEnglish2, so a preset in
                        // English or Chinese reaches the listener as the current localized
                        // resource text. Custom text is passed on unchanged.
                        iSelectedContent.onSelectedContent(getLeaveMessageEnglish2(data));
                    }
                }
            });
            // Puts the wheel back on the first message after each reload.
            wheelView.setSelectedItemPosition(0);
        } else {
            // INVISIBLE rather than GONE keeps the wheel's space in the layout, so the container
            // keeps its size when there are no messages.
            wheelView.setVisibility(View.INVISIBLE);
        }


    }

    public String getSelectedContent() {
        return mSelectedString;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pick_leave_message;
    }

    @Override
    protected void initPresenter() {
        // babyId is required because initData filters on it, so a missing key fails here, before
        // any query runs.
        if (getArguments() != null && getArguments().containsKey("babyId")) {
            babyId = getArguments().getString("babyId");
        } else {
            throw new IllegalArgumentException("传入有效babyId");
        }
    }

    @Override
    protected void initView() {
        // The container takes the full width and a height equal to the value from
        // HawkUtils.getKeyBoardHeight().
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.height = HawkUtils.getKeyBoardHeight();
        // A stored height of 0 falls back to the default_action_height_2 dimension, so a missing
        // value does not collapse the container.
        if (params.height == 0){
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.default_action_height_2);
        }
        mIncludeSheetActionTimerContainer.setLayoutParams(params);
        // The add and edit controls are hidden, which leaves only the picker.
        mAdd.setVisibility(View.GONE);
        mEditContainer.setVisibility(View.GONE);
        mEditContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // First load. The wheel keeps its layout state until the asynchronous result arrives.
        initData();
    }


    /**
     * Re-runs the query so the wheel shows the current rows for babyId. The list is rebuilt, not
     * merged.
     */
    public void refreshPickData() {
        initData();
    }

    /**
     * Can be set at any time, because the field is read at each selection rather than when the
     * wheel is set up.
     */
    public void setSelectedContent(ISelectedContent iSelectedContent) {
        this.iSelectedContent = iSelectedContent;
    }

    /**
     * This screen has no list, so the base class's recycler hooks return null.
     */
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
}
