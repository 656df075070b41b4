/*
 * Shows the top panel of an entry screen: an icon, a large time with an optional colon, a
 * sub-time, tip labels, a tappable start timestamp, and plus/minus buttons. Each newInstance
 * overload packs display strings, and optionally an ActivityItemData and a plus/minus flag, into
 * the arguments Bundle. initConfig pulls the item data out and initView turns the rest into view
 * state. Taps are forwarded rather than handled here: plus/minus go to an IPlusMinus, and
 * switching between the start timestamp and the timer background sends Integer.MAX_VALUE or 0 to
 * an IActionListener. Setters that may run before the views are bound keep flags that initView
 * later reapplies.
 */
package com.garretro.babytracker.ui.entry.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EntryTopActionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by the newInstance factories (writers) and initConfig/initView (readers),
     * so a key must be changed on both sides together.
     */
    public static final String INIT_ICON = "INIT_TEXT_ICON";
    public static final String INIT_TEXT_TIME = "INIT_TEXT_TIME";
    public static final String INIT_TEXT_SUB_TIME = "INIT_TEXT_SUB_TIME";
    public static final String INIT_TEXT_TIME_TIP_LEFT = "INIT_TEXT_TIME_TIP_LEFT";
    public static final String INIT_TEXT_TIME_TIP_RIGHT = "INIT_TEXT_TIME_TIP_RIGHT";
    public static final String INIT_TEXT_TIME_TIP_2 = "INIT_TEXT_TIME_TIP_2";
    public static final String INIT_ENABLE_PLUS_MINUS = "INIT_ENABLE_PLUS_MINUS";
    public static final String INIT_ITEM_DATA = "INIT_ITEM_DATA";

    @BindView(R.id.m_include_sheet_action_plus_minus_container)
    LinearLayout mIncludeSheetActionPlusMinusContainer;
    @BindView(R.id.m_minus)
    FrameLayout mMinus;
    @BindView(R.id.m_plus)
    FrameLayout mPlus;

    @Override
    protected int getLayoutId() {
        return R.layout.include_fragment_timer_amount_layout;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initConfig() {
        super.initConfig();
        // mItemData stays null when the key is absent, and initView then shows the current time
        // instead of the item's time.
        if (getArguments() != null && getArguments().containsKey(INIT_ITEM_DATA)) {
            mItemData = (ActivityItemData) getArguments().getSerializable(INIT_ITEM_DATA);
        }
    }

    /**
     * True while the start timestamp is the selected half of the toggle; both click handlers check
     * it, so repeated taps on the same half fire the listener only once.
     */
    private boolean isStartTimeSelect = false;
    /**
     * Colon state kept between setTime calls so the colon can be toggled call by call; see
     * setTime.
     */
    private boolean isShowColon = true;

    @BindView(R.id.fragment_time_h)
    SupportTextView fragmentTimeH;

    @BindView(R.id.fragment_time_c)
    SupportTextView fragmentTimeC;

    @BindView(R.id.fragment_sub_time)
    SupportTextView fragmentSubTime;

    @BindView(R.id.fragment_time_container)
    LinearLayout fragmentTimeContainer;

    @BindView(R.id.fragment_time_tip_left)
    SupportTextView fragmentTimeTipLeft;
    @BindView(R.id.fragment_time_tip_right)
    SupportTextView fragmentTimeTipRight;
    @BindView(R.id.fragment_time_tip_container)
    FrameLayout fragmentTimeTipContainer;


    @BindView(R.id.fragment_time_tip_2)
    SupportTextView fragmentTimeTip2;
    @BindView(R.id.fragment_time_tip_container_2)
    FrameLayout fragmentTimeTipContainer2;


    @BindView(R.id.fragment_icon)
    ImageView fragmentIcon;

    private String mTimeTipLeft;
    private String mTimeTipRight;
    private String mTimeTip2;

    /**
     * Hides the buttons with GONE, unlike setEnablePlusMinus, which only dims them; the null
     * checks let it run before views are bound.
     */
    private void disablePlusMinus(){
        if (mPlus != null) mPlus.setVisibility(View.GONE);
        if (mMinus != null) mMinus.setVisibility(View.GONE);
    }
    @Override
    protected void initView() {
        ///////////////已有时间相关//////////////////////
        mStartTimestamp.setOnClickListener(v -> {
            if (!isStartTimeSelect) {
                isStartTimeSelect = true;
                mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                setStartTimestampSelectedState(true);
                if (actionListener != null) {
                    actionListener.onAction(Integer.MAX_VALUE);
                }
            }
        });
        // Only an explicit false changes anything: setEnablePlusMinus(false) dims the buttons to
        // 0.3 alpha and disables them, while true or a missing key leaves them as laid out.
        if (getArguments() != null && getArguments().containsKey(INIT_ENABLE_PLUS_MINUS)) {
            boolean enablePlusMinus = getArguments().getBoolean(INIT_ENABLE_PLUS_MINUS, true);
            if (!enablePlusMinus) setEnablePlusMinus(enablePlusMinus);
        }


        if (mItemData != null) {
            // getDataTime is in seconds and setCurrentTimeMills expects milliseconds, so a stored
            // 1,000 becomes 1,000,000.
            setCurrentTimeMills(mItemData.getDataTime() * 1000L);
        } else {
            setCurrentTimeMills(System.currentTimeMillis());
        }
        // Reapplies a setDisablePlusMinus call that came before the views existed, when
        // disablePlusMinus could not reach mPlus or mMinus.
        if (isDisablePlusMinus) {
            disablePlusMinus();
        }

        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, which setIcon passes on as a resource id
            // of 0.
            setIcon(getArguments().getInt(INIT_ICON));
            // Passing null as time2 hides fragmentSubTime, and false hides the colon with GONE.
            setTime(getArguments().getString(INIT_TEXT_TIME), null, false);
            // Must run after setTime, because setTime also writes fragmentSubTime and its null
            // time2 would hide the sub-time again.
            setSubTime(getArguments().getString(INIT_TEXT_SUB_TIME));
            setTimeTipLeft(getArguments().getString(INIT_TEXT_TIME_TIP_LEFT));
            setTimeTipRight(getArguments().getString(INIT_TEXT_TIME_TIP_RIGHT));
            setTimeTip2(getArguments().getString(INIT_TEXT_TIME_TIP_2));
        }

        ///////////////有时间相关//////////////////////
        setStartTimestampClickable(isStartTimestampClickable);
        // Both buttons route to onClick, which tells them apart by view id.
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);

        mTimerBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStartTimeSelect) {
                    isStartTimeSelect = false;
                    setStartTimestampSelectedState(false);
                    mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                    mTimerBackground.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                    if (actionListener != null) {
                        actionListener.onAction(0);
                    }
                }
            }
        });

        //历史数据不支持编辑时，隐藏加减按钮
        if (mItemData != null) {
            if (!mItemData.isAllowEdit()) {
                mStartTimestamp.setEnabled(true);
                mTimerBackground.setEnabled(true);
                fragmentTimeContainer.setEnabled(true);
                disablePlusMinus();
            }
        }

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

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    /**
     * Item being shown, read from the arguments in initConfig; null means a new entry with no
     * stored time or edit rule.
     */
    private ActivityItemData mItemData = null;

    /**
     * Creates the panel without item data, so initView shows the current time and the plus/minus
     * buttons keep their default state.
     */
    public static EntryTopActionFragment newInstance(int imgRes, String time, String subTime, String left, String right, String time2) {
        EntryTopActionFragment frag = new EntryTopActionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INIT_ICON, imgRes);
        bundle.putString(INIT_TEXT_TIME, time);
        bundle.putString(INIT_TEXT_SUB_TIME, subTime);
        bundle.putString(INIT_TEXT_TIME_TIP_LEFT, left);
        bundle.putString(INIT_TEXT_TIME_TIP_RIGHT, right);
        bundle.putString(INIT_TEXT_TIME_TIP_2, time2);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Creates the panel with item data, whose time is shown and whose isAllowEdit decides whether
     * the plus/minus buttons are hidden.
     */
    public static EntryTopActionFragment newInstance(ActivityItemData mItemData, int imgRes, String time, String subTime, String left, String right, String time2) {
        EntryTopActionFragment frag = new EntryTopActionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INIT_ITEM_DATA, mItemData);
        bundle.putInt(INIT_ICON, imgRes);
        bundle.putString(INIT_TEXT_TIME, time);
        bundle.putString(INIT_TEXT_SUB_TIME, subTime);
        bundle.putString(INIT_TEXT_TIME_TIP_LEFT, left);
        bundle.putString(INIT_TEXT_TIME_TIP_RIGHT, right);
        bundle.putString(INIT_TEXT_TIME_TIP_2, time2);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Creates the panel with item data and also stores enablePlusMinus, which initView acts on
     * only when it is false.
     */
    public static EntryTopActionFragment newInstance(ActivityItemData mItemData, boolean enablePlusMinus, int imgRes, String time, String subTime, String left, String right, String time2) {
        EntryTopActionFragment frag = new EntryTopActionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INIT_ITEM_DATA, mItemData);
        bundle.putInt(INIT_ICON, imgRes);
        bundle.putBoolean(INIT_ENABLE_PLUS_MINUS, enablePlusMinus);
        bundle.putString(INIT_TEXT_TIME, time);
        bundle.putString(INIT_TEXT_SUB_TIME, subTime);
        bundle.putString(INIT_TEXT_TIME_TIP_LEFT, left);
        bundle.putString(INIT_TEXT_TIME_TIP_RIGHT, right);
        bundle.putString(INIT_TEXT_TIME_TIP_2, time2);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped if no IPlusMinus has been set.
        switch (view.getId()) {
            case R.id.m_plus:
                if (iPlusMinus != null) {
                    iPlusMinus.onPlus();
                }
                break;
            case R.id.m_minus:
                if (iPlusMinus != null) {
                    iPlusMinus.onMinus();
                }
                break;
            default:
                break;
        }
    }

    @BindView(R.id.fragment_current_time)
    SupportTextView mStartTimestamp;
    @BindView(R.id.fragment_timer_background)
    LinearLayout mTimerBackground;
    private IActionListener<Integer> actionListener;
    /**
     * Shown time in milliseconds; it starts at 0, so the first setCurrentTimeMills call always
     * stores its argument.
     */
    private long mCurrentTimestamp;

    private IPlusMinus iPlusMinus;

    /**
     * 设置默认显示的时间戳
     *
     * @param timestamp 毫秒
     */
    public void setCurrentTimeMills(long timestamp) {
        // Once the stored timestamp is -1, later calls return without changing it or the label.
        if (mCurrentTimestamp == -1) {
            return;
        } else {
            mCurrentTimestamp = timestamp;
        }
        // Before the views are bound only the value is stored; initView calls this again, so the
        // label is filled in then.
        if (mStartTimestamp != null) {
            String time = TimeUtils.millis2String(mCurrentTimestamp, new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault()));
            // Lower-cases the AM/PM markers if the pattern produces them, e.g. "3:05 PM" becomes
            // "3:05 pm".
            time = time.replaceAll("PM", "pm").replaceAll("AM", "am");
            mStartTimestamp.setText(time);
        }
    }

    private boolean isDisablePlusMinus = false;

    /**
     * Stores the flag first so initView can reapply it if the buttons are not bound yet.
     */
    public void setDisablePlusMinus() {
        isDisablePlusMinus = true;
        disablePlusMinus();
    }
    /**
     * Dims to 0.3 alpha and disables without hiding; unlike disablePlusMinus it has no null
     * checks, so the views must already be bound.
     */
    public void setEnablePlusMinus(boolean enable) {
        mPlus.setAlpha(enable ? 1 : 0.3f);
        mMinus.setAlpha(enable ? 1 : 0.3f);
        mPlus.setEnabled(enable);
        mMinus.setEnabled(enable);
    }

    public void setIcon(int resourceId) {
        fragmentIcon.setBackgroundResource(resourceId);
    }

    public void setPlusMinusListener(IPlusMinus iPlusMinus) {
        this.iPlusMinus = iPlusMinus;
    }

    private boolean isStartTimestampClickable = true;

    /**
     * The flag is kept so initView can apply it later; when the views exist it is applied at once,
     * with 0.5 alpha for not clickable.
     */
    public void setStartTimestampClickable(boolean isClickable) {
        this.isStartTimestampClickable = isClickable;
        if (mStartTimestamp != null) {
            mStartTimestamp.setAlpha(isStartTimestampClickable ? 1 : 0.5f);
            mStartTimestamp.setEnabled(isStartTimestampClickable);
        }
    }

    public void setActionListener(IActionListener<Integer> listener) {
        this.actionListener = listener;
    }

    /**
     * Selected gives a filled background with white text; deselected removes the background
     * (resource 0) and shows the text in the accent color.
     */
    private void setStartTimestampSelectedState(boolean isSelected) {
        if (isSelected) {
            mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
            mStartTimestamp.setTextColor(mContext.getResources().getColor(R.color.color_white));
        } else {
            mStartTimestamp.setBackgroundResource(0);
            mStartTimestamp.setTextColor(mContext.getResources().getColor(R.color.color_ff365187));
        }
    }


    private String mSubTime;

    /**
     * Null or empty text hides the view with GONE and keeps the last stored mSubTime; visibility
     * is changed only when it differs.
     */
    public void setSubTime(String subTime) {
        if (!TextUtils.isEmpty(subTime)) {
            mSubTime = subTime;
            if (fragmentSubTime.getVisibility() != View.VISIBLE) fragmentSubTime.setVisibility(View.VISIBLE);
            fragmentSubTime.setText(subTime);
        }else{
            if (fragmentSubTime.getVisibility() != View.GONE) fragmentSubTime.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the large time and the sub-time, each hidden with GONE when empty; time2 shares
     * fragmentSubTime with setSubTime.
     */
    public void setTime(String time, String time2, boolean isShowColon, boolean... isOnlyOnce) {
        if (!TextUtils.isEmpty(time)) {
            if (fragmentTimeH.getVisibility() != View.VISIBLE) fragmentTimeH.setVisibility(View.VISIBLE);
            fragmentTimeH.setText(time);
        }else{
            if (fragmentTimeH.getVisibility() != View.GONE) fragmentTimeH.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(time2)) {
            if (fragmentSubTime.getVisibility() != View.VISIBLE) fragmentSubTime.setVisibility(View.VISIBLE);
            fragmentSubTime.setText(time2);
        }else{
            if (fragmentSubTime.getVisibility() != View.GONE) fragmentSubTime.setVisibility(View.GONE);
        }
        // With no varargs the colon is forced visible; with isOnlyOnce[0] true it toggles on every
        // call (visible, INVISIBLE, visible…), and with false it keeps its last state. INVISIBLE
        // keeps the layout width, while GONE removes it.
        if (isShowColon) {
            int isOnlyOnceSize = isOnlyOnce == null ? 0 : isOnlyOnce.length;
            if (isOnlyOnceSize > 0) {
                boolean checkIsOnlyOnce = isOnlyOnce[0];
                if (checkIsOnlyOnce) this.isShowColon = !this.isShowColon;
            } else {
                this.isShowColon = true;
            }

            fragmentTimeC.setVisibility(this.isShowColon ? View.VISIBLE : View.INVISIBLE);
        } else {
            fragmentTimeC.setVisibility(View.GONE);
        }
    }

    /**
     * The setters for the three tips work alike: empty text hides the label and keeps the last
     * stored string.
     */
    public void setTimeTipLeft(String timeTip) {
        if (!TextUtils.isEmpty(timeTip)) {
            mTimeTipLeft = timeTip;
            if (fragmentTimeTipLeft.getVisibility() != View.VISIBLE) fragmentTimeTipLeft.setVisibility(View.VISIBLE);
            fragmentTimeTipLeft.setText(timeTip);
        }else{
            if (fragmentTimeTipLeft.getVisibility() != View.GONE) fragmentTimeTipLeft.setVisibility(View.GONE);
        }
    }

    public void setTimeTipRight(String timeTip) {
        if (!TextUtils.isEmpty(timeTip)) {
            mTimeTipRight = timeTip;
            if (fragmentTimeTipRight.getVisibility() != View.VISIBLE) fragmentTimeTipRight.setVisibility(View.VISIBLE);
            fragmentTimeTipRight.setText(timeTip);
        }else{
            if (fragmentTimeTipRight.getVisibility() != View.GONE) fragmentTimeTipRight.setVisibility(View.GONE);
        }
    }

    public void setTimeTip2(String timeTip) {
        if (!TextUtils.isEmpty(timeTip)) {
            mTimeTip2 = timeTip;
            if (fragmentTimeTip2.getVisibility() != View.VISIBLE) fragmentTimeTip2.setVisibility(View.VISIBLE);
            fragmentTimeTip2.setText(timeTip);
        }else{
            if (fragmentTimeTip2.getVisibility() != View.GONE) fragmentTimeTip2.setVisibility(View.GONE);
        }
    }
}
