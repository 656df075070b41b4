/*
 * Binds the views of an inflated layout into the fields of a MainFragment, and later releases
 * them. The constructor looks up each view by resource id under the given root and assigns it to
 * the matching fragment field. unbind then clears those same fields and drops the reference to the
 * fragment. The only shared state is the target field: it is set by the constructor and nulled by
 * the first unbind, so the required order is to construct once and then unbind at most once.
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
 * Implements Butter Knife's Unbinder, so the fragment can keep this object and call unbind when
 * its view hierarchy goes away.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It is non-null from construction until the first unbind,
   * and unbind uses its nullness to detect a repeated call.
   */
  private MainFragment target;

  /**
   * Touches the view hierarchy, so it must run on the main thread; source should be the root view
   * the fragment inflated.
   */
  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup searches source and its descendants for the id and casts the result to the given
    // class. If the view is absent or of another type, it throws IllegalStateException with the
    // quoted field description. A layout missing any of these ids therefore fails here rather than
    // later with a NullPointerException. Fields are assigned in order, so a failure partway leaves
    // the earlier fields already set.
    target.mCollBar = Utils.findRequiredViewAsType(source, R.id.m_coll_bar, "field 'mCollBar'", DraggableCollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.m_appbar, "field 'mAppbar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.m_coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // The sleep card binds three amount views (a plain amount plus separate hour and minute
    // views), while the diaper, bottles and snacks cards each bind one amount view; every card
    // also has a unit view.
    target.mTextSleepAmount = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_amount, "field 'mTextSleepAmount'", SupportTextView.class);
    target.mTextSleepAmountH = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_amount_h, "field 'mTextSleepAmountH'", SupportTextView.class);
    target.mTextSleepAmountM = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_amount_m, "field 'mTextSleepAmountM'", SupportTextView.class);
    target.listHeadHomeSleepUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_unit, "field 'listHeadHomeSleepUnit'", SupportTextView.class);
    target.mTextDiaperAmount = Utils.findRequiredViewAsType(source, R.id.list_head_home_diaper_amount, "field 'mTextDiaperAmount'", SupportTextView.class);
    target.listHeadHomeDiaperUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_diaper_unit, "field 'listHeadHomeDiaperUnit'", SupportTextView.class);
    target.mTextBottlesAmount = Utils.findRequiredViewAsType(source, R.id.list_head_home_bottles_amount, "field 'mTextBottlesAmount'", SupportTextView.class);
    target.listHeadHomeBottlesUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_bottles_unit, "field 'listHeadHomeBottlesUnit'", SupportTextView.class);
    target.mTextSnacksAmount = Utils.findRequiredViewAsType(source, R.id.list_head_home_snacks_amount, "field 'mTextSnacksAmount'", SupportTextView.class);
    target.listHeadHomeSnacksUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_snacks_unit, "field 'listHeadHomeSnacksUnit'", SupportTextView.class);
    // One time view per card, each later paired with its own unit and tips views.
    target.mSummarySleepTime = Utils.findRequiredViewAsType(source, R.id.list_head_home_sleep_time, "field 'mSummarySleepTime'", SupportTextView.class);
    target.mSummaryDiaperTime = Utils.findRequiredViewAsType(source, R.id.list_head_home_diaper_time, "field 'mSummaryDiaperTime'", SupportTextView.class);
    target.mSummaryBottlesTime = Utils.findRequiredViewAsType(source, R.id.list_head_home_bottles_time, "field 'mSummaryBottlesTime'", SupportTextView.class);
    target.mSummarySnacksTime = Utils.findRequiredViewAsType(source, R.id.list_head_home_snacks_time, "field 'mSummarySnacksTime'", SupportTextView.class);
    // These two fields carry "Sleep" in their names, but their ids lack the sleep part, unlike the
    // diaper, bottles and snacks ids below; keep this exact pairing when renaming either side.
    target.listHeadHomeSleepTimeUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_time_unit, "field 'listHeadHomeSleepTimeUnit'", SupportTextView.class);
    target.listHeadHomeSleepTimeTips = Utils.findRequiredViewAsType(source, R.id.list_head_home_time_tips, "field 'listHeadHomeSleepTimeTips'", SupportTextView.class);
    target.listHeadHomeDiaperTimeUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_diaper_time_unit, "field 'listHeadHomeDiaperTimeUnit'", SupportTextView.class);
    target.listHeadHomeDiaperTimeTips = Utils.findRequiredViewAsType(source, R.id.list_head_home_diaper_time_tips, "field 'listHeadHomeDiaperTimeTips'", SupportTextView.class);
    target.listHeadHomeBottlesTimeUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_bottles_time_unit, "field 'listHeadHomeBottlesTimeUnit'", SupportTextView.class);
    target.listHeadHomeBottlesTimeTips = Utils.findRequiredViewAsType(source, R.id.list_head_home_bottles_time_tips, "field 'listHeadHomeBottlesTimeTips'", SupportTextView.class);
    target.listHeadHomeSnacksTimeUnit = Utils.findRequiredViewAsType(source, R.id.list_head_home_snacks_time_unit, "field 'listHeadHomeSnacksTimeUnit'", SupportTextView.class);
    target.listHeadHomeSnacksTimeTips = Utils.findRequiredViewAsType(source, R.id.list_head_home_snacks_time_tips, "field 'listHeadHomeSnacksTimeTips'", SupportTextView.class);
    // Outer container of each of the four summary cards.
    target.mSleepContainer = Utils.findRequiredViewAsType(source, R.id.m_sleep_container, "field 'mSleepContainer'", LinearLayout.class);
    target.mDiaperContainer = Utils.findRequiredViewAsType(source, R.id.m_diaper_container, "field 'mDiaperContainer'", LinearLayout.class);
    target.mBottleContainer = Utils.findRequiredViewAsType(source, R.id.m_bottle_container, "field 'mBottleContainer'", LinearLayout.class);
    target.mSnacksContainer = Utils.findRequiredViewAsType(source, R.id.m_snacks_container, "field 'mSnacksContainer'", LinearLayout.class);
    // Four numbered triangle containers, plus one outer container and a single ImageView that only
    // the sleep card gets.
    target.triangleContainer1 = Utils.findRequiredViewAsType(source, R.id.triangle_container_1, "field 'triangleContainer1'", LinearLayout.class);
    target.triangleContainer2 = Utils.findRequiredViewAsType(source, R.id.triangle_container_2, "field 'triangleContainer2'", LinearLayout.class);
    target.triangleContainer3 = Utils.findRequiredViewAsType(source, R.id.triangle_container_3, "field 'triangleContainer3'", LinearLayout.class);
    target.triangleContainer4 = Utils.findRequiredViewAsType(source, R.id.triangle_container_4, "field 'triangleContainer4'", LinearLayout.class);
    target.triangleSleep = Utils.findRequiredViewAsType(source, R.id.triangle_image_sleep, "field 'triangleSleep'", ImageView.class);
    target.triangleContainer = Utils.findRequiredViewAsType(source, R.id.triangle_container, "field 'triangleContainer'", LinearLayout.class);
    // One FlexboxLayout per card; the field names use the singular Bottle and Snack even though
    // the amount views above use plural names.
    target.mSummaryFlexSleep = Utils.findRequiredViewAsType(source, R.id.header_sleep_flex_layout, "field 'mSummaryFlexSleep'", FlexboxLayout.class);
    target.mSummaryFlexDiaper = Utils.findRequiredViewAsType(source, R.id.header_diaper_flex_layout, "field 'mSummaryFlexDiaper'", FlexboxLayout.class);
    target.mSummaryFlexBottle = Utils.findRequiredViewAsType(source, R.id.header_bottle_flex_layout, "field 'mSummaryFlexBottle'", FlexboxLayout.class);
    target.mSummaryFlexSnack = Utils.findRequiredViewAsType(source, R.id.header_snack_flex_layout, "field 'mSummaryFlexSnack'", FlexboxLayout.class);
    // A pull-handle image and a WaveView from the shared widget package, both required in the
    // layout like every other binding here.
    target.mPuller = Utils.findRequiredViewAsType(source, R.id.m_puller, "field 'mPuller'", ImageView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.m_wave_view, "field 'mWaveView'", WaveView.class);
    // The room-status panel: a container, an updated-at text, an AQI value with its tip, outdoor
    // temperature with its tip, room temperature, and a humidity value under the id
    // room_status_wet.
    target.mTempContainer = Utils.findRequiredViewAsType(source, R.id.m_temp_container, "field 'mTempContainer'", LinearLayout.class);
    target.roomTempUpdatedAtTextView = Utils.findRequiredViewAsType(source, R.id.m_temp_update_text, "field 'roomTempUpdatedAtTextView'", SupportTextView.class);
    target.roomStatusAqi = Utils.findRequiredViewAsType(source, R.id.room_status_aqi, "field 'roomStatusAqi'", SupportTextView.class);
    target.roomStatusAqiTip = Utils.findRequiredViewAsType(source, R.id.room_status_aqi_tip, "field 'roomStatusAqiTip'", SupportTextView.class);
    target.roomStatusTemperatureOutdoor = Utils.findRequiredViewAsType(source, R.id.room_status_temperature_outdoor, "field 'roomStatusTemperatureOutdoor'", SupportTextView.class);
    target.roomStatusTemperatureOutdoorTip = Utils.findRequiredViewAsType(source, R.id.room_status_temperature_outdoor_tip, "field 'roomStatusTemperatureOutdoorTip'", SupportTextView.class);
    target.roomStatusTemperatureRoom = Utils.findRequiredViewAsType(source, R.id.room_status_temperature_room, "field 'roomStatusTemperatureRoom'", SupportTextView.class);
    target.roomStatusWet = Utils.findRequiredViewAsType(source, R.id.room_status_wet, "field 'roomStatusWet'", SupportTextView.class);
  }

  /**
   * Must be called at most once per binding; CallSuper requires any override to call this version
   * so the fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local, so the check and the clearing below still have the fragment after
    // the field itself is nulled.
    MainFragment target = this.target;
    // A second call throws instead of doing nothing, so the caller must keep unbind strictly
    // paired with one constructor call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binder no longer keeps the fragment alive, and any
    // later unbind hits the check above.
    this.target = null;

    // Nulling every field releases the views, so the fragment does not hold an old view hierarchy
    // after its view is destroyed. Fragment code that touches these fields after unbind sees null.
    // This list must mirror the constructor one to one: any new binding needs a matching null
    // assignment here.
    target.mCollBar = null;
    target.mAppbar = null;
    target.recyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mCoordinatorLayout = null;
    target.mTextSleepAmount = null;
    target.mTextSleepAmountH = null;
    target.mTextSleepAmountM = null;
    target.listHeadHomeSleepUnit = null;
    target.mTextDiaperAmount = null;
    target.listHeadHomeDiaperUnit = null;
    target.mTextBottlesAmount = null;
    target.listHeadHomeBottlesUnit = null;
    target.mTextSnacksAmount = null;
    target.listHeadHomeSnacksUnit = null;
    target.mSummarySleepTime = null;
    target.mSummaryDiaperTime = null;
    target.mSummaryBottlesTime = null;
    target.mSummarySnacksTime = null;
    target.listHeadHomeSleepTimeUnit = null;
    target.listHeadHomeSleepTimeTips = null;
    target.listHeadHomeDiaperTimeUnit = null;
    target.listHeadHomeDiaperTimeTips = null;
    target.listHeadHomeBottlesTimeUnit = null;
    target.listHeadHomeBottlesTimeTips = null;
    target.listHeadHomeSnacksTimeUnit = null;
    target.listHeadHomeSnacksTimeTips = null;
    target.mSleepContainer = null;
    target.mDiaperContainer = null;
    target.mBottleContainer = null;
    target.mSnacksContainer = null;
    target.triangleContainer1 = null;
    target.triangleContainer2 = null;
    target.triangleContainer3 = null;
    target.triangleContainer4 = null;
    target.triangleSleep = null;
    target.triangleContainer = null;
    target.mSummaryFlexSleep = null;
    target.mSummaryFlexDiaper = null;
    target.mSummaryFlexBottle = null;
    target.mSummaryFlexSnack = null;
    target.mPuller = null;
    target.mWaveView = null;
    target.mTempContainer = null;
    target.roomTempUpdatedAtTextView = null;
    target.roomStatusAqi = null;
    target.roomStatusAqiTip = null;
    target.roomStatusTemperatureOutdoor = null;
    target.roomStatusTemperatureOutdoorTip = null;
    target.roomStatusTemperatureRoom = null;
    // Last cleared field, matching the constructor's final binding; once it is cleared, the
    // fragment references none of the views bound above.
    target.roomStatusWet = null;
  }
}
