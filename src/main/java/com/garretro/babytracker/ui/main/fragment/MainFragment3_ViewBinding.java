package com.garretro.babytracker.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.g_2;

import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.view.DraggableCollapsingToolbarLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainFragment3_ViewBinding implements Unbinder {
  private MainFragment3 target;

  @UiThread
  public MainFragment3_ViewBinding(MainFragment3 target, View source) {
    this.target = target;

    target.mCollBar = g_2.c(source, R.id.m_coll_bar, "field 'mCollBar'", DraggableCollapsingToolbarLayout.class);
    target.mAppbar = g_2.c(source, R.id.m_appbar, "field 'mAppbar'", AppBarLayout.class);
    target.recyclerView = g_2.c(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = g_2.c(source, R.id.m_smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mCoordinatorLayout = g_2.c(source, R.id.m_coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mTextSleepAmount = g_2.c(source, R.id.list_head_home_sleep_amount, "field 'mTextSleepAmount'", SupportTextView.class);
    target.mTextSleepAmountH = g_2.c(source, R.id.list_head_home_sleep_amount_h, "field 'mTextSleepAmountH'", SupportTextView.class);
    target.mTextSleepAmountM = g_2.c(source, R.id.list_head_home_sleep_amount_m, "field 'mTextSleepAmountM'", SupportTextView.class);
    target.triangleContainer1 = g_2.c(source, R.id.triangle_container_1, "field 'triangleContainer1'", LinearLayout.class);
    target.triangleContainer2 = g_2.c(source, R.id.triangle_container_2, "field 'triangleContainer2'", LinearLayout.class);
    target.triangleContainer3 = g_2.c(source, R.id.triangle_container_3, "field 'triangleContainer3'", LinearLayout.class);
    target.triangleContainer4 = g_2.c(source, R.id.triangle_container_4, "field 'triangleContainer4'", LinearLayout.class);
    target.triangleSleep = g_2.c(source, R.id.triangle_image_sleep, "field 'triangleSleep'", ImageView.class);
    target.mPuller = g_2.c(source, R.id.m_puller, "field 'mPuller'", ImageView.class);
    target.mWaveView = g_2.c(source, R.id.m_wave_view, "field 'mWaveView'", WaveView.class);
    target.listHeadHomeSleepUnit = g_2.c(source, R.id.list_head_home_sleep_unit, "field 'listHeadHomeSleepUnit'", SupportTextView.class);
    target.mSleepContainer = g_2.c(source, R.id.m_sleep_container, "field 'mSleepContainer'", LinearLayout.class);
    target.mSnackContainer = g_2.c(source, R.id.m_snack_container, "field 'mSnackContainer'", LinearLayout.class);
    target.mBottleContainer = g_2.c(source, R.id.m_bottle_container, "field 'mBottleContainer'", LinearLayout.class);
    target.mPottyContainer = g_2.c(source, R.id.m_potty_container, "field 'mPottyContainer'", LinearLayout.class);
    target.headerSleepFlexLayout = g_2.c(source, R.id.header_sleep_flex_layout, "field 'headerSleepFlexLayout'", FlexboxLayout.class);
    target.listHeadHomeSleepTime = g_2.c(source, R.id.list_head_home_sleep_time, "field 'listHeadHomeSleepTime'", SupportTextView.class);
    target.listHeadHomeTimeUnit = g_2.c(source, R.id.list_head_home_time_unit, "field 'listHeadHomeTimeUnit'", SupportTextView.class);
    target.listHeadHomeTimeTips = g_2.c(source, R.id.list_head_home_time_tips, "field 'listHeadHomeTimeTips'", SupportTextView.class);
    target.headerSnackAmount = g_2.c(source, R.id.header_snack_amount, "field 'headerSnackAmount'", SupportTextView.class);
    target.headerSnackUnit = g_2.c(source, R.id.header_snack_unit, "field 'headerSnackUnit'", SupportTextView.class);
    target.headerSnackFlexLayout = g_2.c(source, R.id.header_snack_flex_layout, "field 'headerSnackFlexLayout'", FlexboxLayout.class);
    target.headerSnackTime = g_2.c(source, R.id.header_snack_time, "field 'headerSnackTime'", SupportTextView.class);
    target.headerSnackTimeUnit = g_2.c(source, R.id.header_snack_time_unit, "field 'headerSnackTimeUnit'", SupportTextView.class);
    target.headerSnackTimeTips = g_2.c(source, R.id.header_snack_time_tips, "field 'headerSnackTimeTips'", SupportTextView.class);
    target.listHeadHomeBottlesAmount = g_2.c(source, R.id.list_head_home_bottles_amount, "field 'listHeadHomeBottlesAmount'", SupportTextView.class);
    target.listHeadHomeBottlesUnit = g_2.c(source, R.id.list_head_home_bottles_unit, "field 'listHeadHomeBottlesUnit'", SupportTextView.class);
    target.headerBottleFlexLayout = g_2.c(source, R.id.header_bottle_flex_layout, "field 'headerBottleFlexLayout'", FlexboxLayout.class);
    target.headerBottlesTime = g_2.c(source, R.id.header_bottles_time, "field 'headerBottlesTime'", SupportTextView.class);
    target.headerBottlesTimeUnit = g_2.c(source, R.id.header_bottles_time_unit, "field 'headerBottlesTimeUnit'", SupportTextView.class);
    target.headerBottlesTimeTips = g_2.c(source, R.id.header_bottles_time_tips, "field 'headerBottlesTimeTips'", SupportTextView.class);
    target.headerPottyAmount = g_2.c(source, R.id.header_potty_amount, "field 'headerPottyAmount'", SupportTextView.class);
    target.headerPottyUnit = g_2.c(source, R.id.header_potty_unit, "field 'headerPottyUnit'", SupportTextView.class);
    target.headerPottyFlexLayout = g_2.c(source, R.id.header_potty_flex_layout, "field 'headerPottyFlexLayout'", FlexboxLayout.class);
    target.headerPottyTime = g_2.c(source, R.id.header_potty_time, "field 'headerPottyTime'", SupportTextView.class);
    target.headerPottyTimeUnit = g_2.c(source, R.id.header_potty_time_unit, "field 'headerPottyTimeUnit'", SupportTextView.class);
    target.headerPottyTimeTips = g_2.c(source, R.id.header_potty_time_tips, "field 'headerPottyTimeTips'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollBar = null;
    target.mAppbar = null;
    target.recyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mCoordinatorLayout = null;
    target.mTextSleepAmount = null;
    target.mTextSleepAmountH = null;
    target.mTextSleepAmountM = null;
    target.triangleContainer1 = null;
    target.triangleContainer2 = null;
    target.triangleContainer3 = null;
    target.triangleContainer4 = null;
    target.triangleSleep = null;
    target.mPuller = null;
    target.mWaveView = null;
    target.listHeadHomeSleepUnit = null;
    target.mSleepContainer = null;
    target.mSnackContainer = null;
    target.mBottleContainer = null;
    target.mPottyContainer = null;
    target.headerSleepFlexLayout = null;
    target.listHeadHomeSleepTime = null;
    target.listHeadHomeTimeUnit = null;
    target.listHeadHomeTimeTips = null;
    target.headerSnackAmount = null;
    target.headerSnackUnit = null;
    target.headerSnackFlexLayout = null;
    target.headerSnackTime = null;
    target.headerSnackTimeUnit = null;
    target.headerSnackTimeTips = null;
    target.listHeadHomeBottlesAmount = null;
    target.listHeadHomeBottlesUnit = null;
    target.headerBottleFlexLayout = null;
    target.headerBottlesTime = null;
    target.headerBottlesTimeUnit = null;
    target.headerBottlesTimeTips = null;
    target.headerPottyAmount = null;
    target.headerPottyUnit = null;
    target.headerPottyFlexLayout = null;
    target.headerPottyTime = null;
    target.headerPottyTimeUnit = null;
    target.headerPottyTimeTips = null;
  }
}
