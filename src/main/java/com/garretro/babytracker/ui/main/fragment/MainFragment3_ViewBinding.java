/*
 * Binds the views of the MainFragment3 screen: the constructor finds each required view by id
 * under a root view and assigns it, cast to its widget class, to a field of the fragment, and
 * unbind later nulls all those fields. The first five fields are the outer collapsing toolbar, app
 * bar, list, SmartRefreshLayout and CoordinatorLayout. The other 37 use the same ids, field names
 * and types as MainFragment2_ViewBinding. The fragment is held in target between the two calls,
 * and unbind works only once.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.view.DraggableCollapsingToolbarLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * As an Unbinder, this object can be stored and released by the fragment without its concrete type
 * being known.
 */
public class MainFragment3_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null value afterwards is what makes a
   * repeated unbind throw.
   */
  private MainFragment3 target;

  /**
   * Annotated for the main thread, the only thread where Android views may be read. source must be
   * the root that contains every id listed below, because each lookup searches under it.
   */
  @UiThread
  public MainFragment3_ViewBinding(MainFragment3 target, View source) {
    this.target = target;

    // Each call finds the view with the id, checks it against the given class and casts it;
    // ButterKnife throws an IllegalStateException naming the field description when the view is
    // missing or of another type, so binding fails at once if the layout lacks any of these 42
    // views.
    target.mCollBar = Utils.findRequiredViewAsType(source, R.id.m_coll_bar, "field 'mCollBar'", DraggableCollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.m_appbar, "field 'mAppbar'", AppBarLayout.class);
    // Bound as a plain RecyclerView, unlike the draggable list in MainFragment2_ViewBinding, so
    // the fragment can call only RecyclerView methods on this field without a cast.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.m_coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // From here to the end of the constructor, ids and field names match those in
    // MainFragment2_ViewBinding one for one, so renaming one of these layout ids affects both
    // bindings.
    target.mTextSleepAmount = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_amount, "field 'mTextSleepAmount'", SupportTextView.class);
    target.mTextSleepAmountH = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_amount_h, "field 'mTextSleepAmountH'", SupportTextView.class);
    target.mTextSleepAmountM = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_amount_m, "field 'mTextSleepAmountM'", SupportTextView.class);
    target.triangleContainer1 = Utils.findRequiredViewAsType(source, R.id.triangle_container_1, "field 'triangleContainer1'", LinearLayout.class);
    target.triangleContainer2 = Utils.findRequiredViewAsType(source, R.id.triangle_container_2, "field 'triangleContainer2'", LinearLayout.class);
    target.triangleContainer3 = Utils.findRequiredViewAsType(source, R.id.triangle_container_3, "field 'triangleContainer3'", LinearLayout.class);
    target.triangleContainer4 = Utils.findRequiredViewAsType(source, R.id.triangle_container_4, "field 'triangleContainer4'", LinearLayout.class);
    target.triangleSleep = Utils.findRequiredViewAsType(source, R.id.triangle_image_sleep, "field 'triangleSleep'", ImageView.class);
    target.mPuller = Utils.findRequiredViewAsType(source, R.id.m_puller, "field 'mPuller'", ImageView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.m_wave_view, "field 'mWaveView'", WaveView.class);
    target.listHeadHomeSleepUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_unit, "field 'listHeadHomeSleepUnit'", SupportTextView.class);
    // The four section containers come first. Then each section has its amount, unit, flex layout,
    // time, time unit and time tips fields, in the order sleep, snack, bottle, potty.
    target.mSleepContainer = Utils.findRequiredViewAsType(source, R.id.m_sleep_container, "field 'mSleepContainer'", LinearLayout.class);
    target.mSnackContainer = Utils.findRequiredViewAsType(source, R.id.m_snack_container, "field 'mSnackContainer'", LinearLayout.class);
    target.mBottleContainer = Utils.findRequiredViewAsType(source, R.id.m_bottle_container, "field 'mBottleContainer'", LinearLayout.class);
    target.mPottyContainer = Utils.findRequiredViewAsType(source, R.id.m_potty_container, "field 'mPottyContainer'", LinearLayout.class);
    target.headerSleepFlexLayout = Utils.findRequiredViewAsType(source, R.id.header_sleep_flex_layout, "field 'headerSleepFlexLayout'", FlexboxLayout.class);
    target.listHeadHomeSleepTime = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_time, "field 'listHeadHomeSleepTime'", SupportTextView.class);
    target.listHeadHomeTimeUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_time_unit, "field 'listHeadHomeTimeUnit'", SupportTextView.class);
    target.listHeadHomeTimeTips = Utils.findRequiredViewAsType(source, R.id.list_head_home_time_tips, "field 'listHeadHomeTimeTips'", SupportTextView.class);
    target.headerSnackAmount = Utils.findRequiredViewAsType(source, R.id.header_snack_amount, "field 'headerSnackAmount'", SupportTextView.class);
    target.headerSnackUnit = Utils.findRequiredViewAsType(source, R.id.header_snack_unit, "field 'headerSnackUnit'", SupportTextView.class);
    target.headerSnackFlexLayout = Utils.findRequiredViewAsType(source, R.id.header_snack_flex_layout, "field 'headerSnackFlexLayout'", FlexboxLayout.class);
    target.headerSnackTime = Utils.findRequiredViewAsType(source, R.id.header_snack_time, "field 'headerSnackTime'", SupportTextView.class);
    target.headerSnackTimeUnit = Utils.findRequiredViewAsType(source, R.id.header_snack_time_unit, "field 'headerSnackTimeUnit'", SupportTextView.class);
    target.headerSnackTimeTips = Utils.findRequiredViewAsType(source, R.id.header_snack_time_tips, "field 'headerSnackTimeTips'", SupportTextView.class);
    target.listHeadHomeBottlesAmount = Utils.findRequiredViewAsType(source, R.id.list_head_home_bottles_amount, "field 'listHeadHomeBottlesAmount'", SupportTextView.class);
    target.listHeadHomeBottlesUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_bottles_unit, "field 'listHeadHomeBottlesUnit'", SupportTextView.class);
    target.headerBottleFlexLayout = Utils.findRequiredViewAsType(source, R.id.header_bottle_flex_layout, "field 'headerBottleFlexLayout'", FlexboxLayout.class);
    target.headerBottlesTime = Utils.findRequiredViewAsType(source, R.id.header_bottles_time, "field 'headerBottlesTime'", SupportTextView.class);
    target.headerBottlesTimeUnit = Utils.findRequiredViewAsType(source, R.id.header_bottles_time_unit, "field 'headerBottlesTimeUnit'", SupportTextView.class);
    target.headerBottlesTimeTips = Utils.findRequiredViewAsType(source, R.id.header_bottles_time_tips, "field 'headerBottlesTimeTips'", SupportTextView.class);
    target.headerPottyAmount = Utils.findRequiredViewAsType(source, R.id.header_potty_amount, "field 'headerPottyAmount'", SupportTextView.class);
    target.headerPottyUnit = Utils.findRequiredViewAsType(source, R.id.header_potty_unit, "field 'headerPottyUnit'", SupportTextView.class);
    target.headerPottyFlexLayout = Utils.findRequiredViewAsType(source, R.id.header_potty_flex_layout, "field 'headerPottyFlexLayout'", FlexboxLayout.class);
    target.headerPottyTime = Utils.findRequiredViewAsType(source, R.id.header_potty_time, "field 'headerPottyTime'", SupportTextView.class);
    target.headerPottyTimeUnit = Utils.findRequiredViewAsType(source, R.id.header_potty_time_unit, "field 'headerPottyTimeUnit'", SupportTextView.class);
    target.headerPottyTimeTips = Utils.findRequiredViewAsType(source, R.id.header_potty_time_tips, "field 'headerPottyTimeTips'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same 42 fields the constructor set, in the same order; any field added to the
    // constructor needs a matching null assignment here, or the fragment keeps a reference to that
    // view.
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
