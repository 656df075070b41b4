/*
 * Shows the current baby's milestones in a list and lets the user toggle whether each one is
 * reached. Data is requested from the presenter with the baby id from CommonHawkUtils.
 * onMilestoneList swaps the adapter's items for the given list, then jumps to the age group that
 * matches the baby's month age, which is read from the local BabyEntity table. Tapping the right
 * icon vibrates, fades the icon, sends the new state to the presenter and updates the LitePal row,
 * the in-memory item and the done count of that age group. A baby-switch event reloads the list,
 * and the EventBus registration from initPresenter is removed in onDestroyView.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.garretro.babytracker.utils.CustomViewPagerTransformer;

import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.MilestoneEntity;
import com.garretro.babytracker.event.OnBabySwitchEvent;
import com.garretro.babytracker.ui.main.adapter.MilestoneAdapter;
import com.garretro.babytracker.ui.main.contract.MilestoneContract;
import com.garretro.babytracker.ui.main.presenter.MilestonePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindCallback;

public class MilestoneFragment extends BaseFragment<MilestonePresenter, MilestoneEntity> implements MilestoneContract {

    //将header放入全局
    private LinearLayout mHeaderMessage;
    private MilestoneAdapter milestoneAdapter;
    /**
     * Makes the wave view start once per pull instead of on every header move; it is cleared when
     * the header returns to offset 0.
     */
    private boolean isPlayed = false;

    @BindView(R.id.m_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.m_smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.m_wave_view)
    WaveView mWaveView;

    @BindView(R.id.m_refresh_tip)
    SupportTextView mRefreshTip;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        // No refresh layout is handed to the base class; this fragment drives the bound
        // mRefreshLayout itself.
        return null;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return true;
    }

    @Override
    protected void initListRequest(int lastIndex) {
        // After the base step, the list is emptied and reloaded for the current baby id.
        super.initListRequest(lastIndex);
        refreshData();
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mRefreshTip.setVisibility(View.GONE);

        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {

            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                // The first positive offset starts the wave and sets isPlayed, so later moves in
                // the same pull skip the start call; offset 0 resets both.
                if (offset > 0 && !isPlayed) {
                    isPlayed = true;
                    mWaveView.start();
                } else if (offset == 0) {
                    isPlayed = false;
                    mWaveView.stop();
                }
            }

        });

        // Pull-to-refresh is turned off after the listener is attached, so reloads come through
        // refreshData.
        mRefreshLayout.setEnableRefresh(false);

        mPresenter.getData(CommonHawkUtils.getBabyId());
    }

    @Override
    public void dismissWaiting() {
    }

    @Override
    public void onMilestoneList(List<MilestoneEntity> list) {
        mRefreshLayout.finishRefresh();
        // Old items are cleared and the change is announced before the new list is added, so
        // entries from a previous baby are not kept alongside it.
        milestoneAdapter.getData().clear();
        milestoneAdapter.notifyDataSetChanged();
        milestoneAdapter.addData(list);
        // Ends load-more for this list, with the end view hidden.
        milestoneAdapter.loadMoreEnd(true);

        // Runs after the data is in place, because the target position is searched in the
        // adapter's current items.
        scrollToSpecialItemAutomatically();
    }

    @Override
    public void showErrorTip(int code, String errorMsg) {
        // On error the refresh indicator is stopped and the list is left unchanged.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public MilestoneAdapter getRecyclerViewAdapter() {
        // Created once over mDataList and then reused; refreshData and the click handlers use
        // milestoneAdapter directly, so this must have run before them.
        if (milestoneAdapter == null) {
            milestoneAdapter = new MilestoneAdapter(mContext, mDataList);
        }
        return milestoneAdapter;
    }

    @Override
    public void showWaiting() {
    }

    /**
     * Builds a list header holding a three-page ViewPager 132dp high. The negative 22dp page
     * margin makes the pages overlap so the neighbours show at the edges. An offscreen limit of 3
     * keeps all three pages alive.
     */
    private void addHeader() {
        /** 可供Viewpager的样式修改 **/
        int pageMargin = SmartUtil.dp2px(22);
        int pageHeight = SmartUtil.dp2px(132);
        /** 添加header **/
        mHeaderMessage = (LinearLayout) View.inflate(mContext, R.layout.view_reminder_view_pager, null);
        ViewPager viewPager = (ViewPager) mHeaderMessage.findViewById(R.id.id_viewpager);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight));
        viewPager.setPageMargin(-pageMargin);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new CustomViewPagerTransformer(mContext));
        viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page inflates its own view and adds it to the container, then returns that
                // view as the page key, which isViewFromObject compares by identity.
                View view = View.inflate(mContext, R.layout.view_header_reminder_message, null);
                SupportTextView sttTitle = view.findViewById(R.id.item_title);
                sttTitle.setText("123");
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        milestoneAdapter.addHeaderView(mHeaderMessage);
        milestoneAdapter.setHeaderViewCount(1);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            case R.id.item_image_right:

                // With no network the toggle is refused before any vibration, animation or state
                // change.
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(getActivity(), mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                shakeIt();
                // isDone is the state before the tap; the icon, the presenter request and the
                // stored value all take its opposite as the new state.
                boolean isDone = milestoneAdapter.getData().get(position).getReach() == 1;
                changeIconWithAnimation((ImageView) view, isDone);
                String milestoneId = milestoneAdapter.getData().get(position).getMilestoneId();
                mPresenter.changeReachState(CommonHawkUtils.getBabyId(), milestoneId, !isDone);
                /** 数据库数据更新 **/
                DataSupport.where("milestoneId = ?", milestoneId).findFirstAsync(MilestoneEntity.class).listen(new FindCallback() {
                    @Override
                    public <T> void onFinish(T milestoneEntity) {
                        milestoneAdapter.getData().get(position).setReach(isDone ? 0 : 1);
                        MilestoneEntity mE = (MilestoneEntity) milestoneEntity;
                        mE.setReach(isDone ? 0 : 1);
                        mE.saveOrUpdate("milestoneId = ?", milestoneId);
                        notifyFirstPositionByAgeRange(milestoneAdapter.getData().get(position).getAge(), !isDone);
                    }
                });
                break;
        }
    }

    /**
     * Gives a 50 ms vibration; on API 26 and above the amplitude is 10 on the 1–255 scale.
     */
    private void shakeIt() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, 10));
            } else {
                vibrator.vibrate(50);
            }
        }
    }

    /**
     * Acts only when state is false. It looks up the item by id and does nothing if it is not in
     * the list (-1). Otherwise it flips the stored reach flag and the group's done count in the
     * same way as a tap. The icon is animated only when getViewByPosition returns a view for that
     * row.
     */
    @Override
    public void changeMilestoneState(String milestoneId, boolean reach_before, boolean state) {
        if (!state) {
            int position = getPositionByMilestoneId(milestoneId);
            if (position != -1) {
                boolean isDone = milestoneAdapter.getData().get(position).getReach() == 1;
                ImageView rightIv = (ImageView) milestoneAdapter.getViewByPosition(position, R.id.item_image_right);
                if (rightIv != null) {
                    changeIconWithAnimation(rightIv, isDone);
                }

                DataSupport.where("milestoneId = ?", milestoneId).findFirstAsync(MilestoneEntity.class).listen(new FindCallback() {
                    @Override
                    public <T> void onFinish(T milestoneEntity) {
                        MilestoneEntity mE = (MilestoneEntity) milestoneEntity;
                        mE.setReach(isDone ? 0 : 1);
                        mE.saveOrUpdate("milestoneId = ?", milestoneId);
                        notifyFirstPositionByAgeRange(milestoneAdapter.getData().get(position).getAge(), !isDone);
                        milestoneAdapter.getData().get(position).setReach(isDone ? 0 : 1);
                    }
                });
            }
        }
    }

    private void changeIconWithAnimation(final ImageView view, final boolean isDone) {

        // A 200 ms fade-out, then the drawable is swapped while the icon is invisible, then a 200
        // ms fade-in, so one toggle takes about 400 ms.
        AnimationSet animationSetOut = new AnimationSet(true);
        AlphaAnimation alphaOut = new AlphaAnimation(1, 0.0f);
        animationSetOut.addAnimation(alphaOut);
        animationSetOut.setDuration(200);
        animationSetOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isDone is the old state: a milestone that was done gets icon_close_white_big,
                // and one that was not done gets icon_close_big.
                if (isDone) {
                    view.setImageResource(R.drawable.icon_close_white_big);
                } else {
                    view.setImageResource(R.drawable.icon_close_big);
                }
                AnimationSet animationSetIn = new AnimationSet(true);
                AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1);
                animationSetIn.addAnimation(alphaIn);
                animationSetIn.setDuration(200);
                view.startAnimation(animationSetIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animationSetOut);

    }

    /**
     * Delivered on the main thread because it clears and reloads the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBabySwitch(OnBabySwitchEvent event) {
        refreshData();
    }

    /**
     * 根据 milestoneId 获取数据在adapter中的位置
     */
    private int getPositionByMilestoneId(String milestoneId) {
        // Linear, case-insensitive search; returns the first match, or -1 for an empty list or no
        // match.
        if (milestoneAdapter.getData().isEmpty()) {
            return -1;
        } else {
            int result = -1;
            for (int i = 0; i < milestoneAdapter.getData().size(); i++) {
                if (milestoneAdapter.getData().get(i).getMilestoneId().equalsIgnoreCase(milestoneId)) {
                    result = i;
                    break;
                }
            }
            return result;
        }
    }

    private void refreshData() {
        // Clears the list and announces the change first, so the old baby's milestones disappear
        // while the new data is fetched.
        milestoneAdapter.getData().clear();
        milestoneAdapter.notifyDataSetChanged();
        mPresenter.getData(CommonHawkUtils.getBabyId());
    }

    /** 计算生日与今天之间相差的月数 **/
    private int calMonth(String bDay) {
        Calendar calDay = Calendar.getInstance();
        Calendar calToday = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        calDay.setTime(TimeUtils.string2Date(bDay, sdf));
        calToday.setTime(TimeUtils.getNowDate());

        int month = calToday.get(Calendar.MONTH) - calDay.get(Calendar.MONTH);
        int year = calToday.get(Calendar.YEAR) - calDay.get(Calendar.YEAR);

        return Math.abs(year * 12 + month);
    }

    /** 每次查询时决定应该第一个展示位置在哪 **/
    private void scrollToSpecialItemAutomatically() {
        /**
         *  1. 通过查询babyTable是获取当前宝宝的bDay
         *  2. 通过bDay和today()之间的差来确定bDay是几个月，或者说年龄
         *  3. 跳转到月龄所在区间的上限对应的 packageAge，36个月以上跳转到 36
         */
        DataSupport.where("babyId = ?", CommonHawkUtils.getBabyId()).findFirstAsync(BabyEntity.class).listen(new FindCallback() {
            @Override
            public <T> void onFinish(T babyEntity) {
                BabyEntity mE = (BabyEntity) babyEntity;
                // If no BabyEntity is stored for the current id, the list keeps its present scroll
                // position.
                if (null == mE) {
                    return;
                }
                int month = calMonth(mE.getBday());

                // Each month age maps to the upper bound of its range. For example, 7 months falls
                // in 6–8 and jumps to age 9; 24 months and above both jump to 36. Because calMonth
                // never returns a negative value, one of these branches always matches.
                if (month >= 0 && month < 2) {
                    scrollToPosition(2);
                } else if (month >= 2 && month < 4) {
                    scrollToPosition(4);
                } else if (month >= 4 && month < 6) {
                    scrollToPosition(6);
                } else if (month >= 6 && month < 9) {
                    scrollToPosition(9);
                } else if (month >= 9 && month < 12) {
                    scrollToPosition(12);
                } else if (month >= 12 && month < 18) {
                    scrollToPosition(18);
                } else if (month >= 18 && month < 24) {
                    scrollToPosition(24);
                } else if (month >= 24 && month < 36) {
                    scrollToPosition(36);
                } else if (month >= 36) {
                    scrollToPosition(36);
                }
            }
        });
    }

    /**
     * 根据传入的参跳转到具体的item
     *
     */
    private void scrollToPosition(int monthAge) {
        // Looks up the first item of the age group; scrollToPositionWithOffset with offset 0 then
        // places that item at the top of the list.
        int pos = getSpecialPositionByAgeRange(monthAge);
        mRecyclerView.scrollToPosition(pos);
        LinearLayoutManager mLayoutManager =
                (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    private int getSpecialPositionByAgeRange(int monthAge) {
        int result = -1;
        for (int i = 0; i < milestoneAdapter.getData().size(); i++) {
            // An age of 0 selects index 0 whenever the list is not empty; an empty list gives -1.
            if (monthAge == 0) {
                result = 0;
                break;
            }
            if (monthAge == milestoneAdapter.getData().get(i).getAge()) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * The first item whose age matches carries that group's done total. It is raised or lowered by
     * one and redrawn, and nothing changes if no item has that age.
     */
    private void notifyFirstPositionByAgeRange(int monthAge, boolean isDone) {
        int pos = -1;
        for (int i = 0; i < milestoneAdapter.getData().size(); i++) {
            if (milestoneAdapter.getData().get(i).getAge() == monthAge) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            int curNum = milestoneAdapter.getData().get(pos).getItemDoneTotal();
            milestoneAdapter.getData().get(pos).setItemDoneTotal(isDone ? curNum + 1 : curNum - 1);
            milestoneAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in initPresenter.
        EventBus.getDefault().unregister(this);
    }
}
