/*
 * The ButterKnife binding for the main activity. The constructors look up each view by id in the
 * given root and assign it to the matching package-visible field of the activity, and unbind
 * clears those fields again. The one-argument form uses the window's decor view as the root, so it
 * must run after the content view is set. findRequiredViewAsType throws if an id is missing or its
 * view has another type, and the field name appears in the message. unbind may run only once per
 * binding.
 */
package com.garretro.babytracker.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.view.CircleImageView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.view.SupportIndicatorView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view holds the whole window tree, so every id below resolves from it once the
    // layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is independent. If one throws, the remaining fields stay unassigned while
    // earlier ones keep their views.
    target.activityMainViewContainer = Utils.findRequiredViewAsType(source, R.id.activity_main_view_container, "field 'activityMainViewContainer'", FrameLayout.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.default_main_toolbar_left_image, "field 'mUserIcon'", CircleImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.m_indicator, "field 'mIndicator'", SupportIndicatorView.class);
    target.mTitleSwitcher = Utils.findRequiredViewAsType(source, R.id.default_main_toolbar_title, "field 'mTitleSwitcher'", ViewFlipper.class);
    target.mFeedBack = Utils.findRequiredViewAsType(source, R.id.m_feed_back, "field 'mFeedBack'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_main_viewpager, "field 'mViewPager'", ViewPager2.class);
    target.mTitleRightView = Utils.findRequiredViewAsType(source, R.id.default_main_toolbar_right_image, "field 'mTitleRightView'", ImageView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.m_fab, "field 'mFab'", FloatingActionButton.class);
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.m_red_dot, "field 'mRedDot'", ImageView.class);
    target.mTabHomeContainer = Utils.findRequiredViewAsType(source, R.id.m_tab_home_container, "field 'mTabHomeContainer'", FrameLayout.class);
    target.mTabPortfolioContainer = Utils.findRequiredViewAsType(source, R.id.m_tab_portfolio_container, "field 'mTabPortfolioContainer'", FrameLayout.class);
    target.mTabAlbumContainer = Utils.findRequiredViewAsType(source, R.id.m_tab_album_container, "field 'mTabAlbumContainer'", FrameLayout.class);
    target.mTabPeopleContainer = Utils.findRequiredViewAsType(source, R.id.m_tab_people_container, "field 'mTabPeopleContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind hits the check above and
    // fails.
    this.target = null;

    // Nulling each field drops the activity's references to its views once it no longer needs
    // them.
    target.activityMainViewContainer = null;
    target.mUserIcon = null;
    target.mIndicator = null;
    target.mTitleSwitcher = null;
    target.mFeedBack = null;
    target.mViewPager = null;
    target.mTitleRightView = null;
    target.mFab = null;
    target.mRedDot = null;
    target.mTabHomeContainer = null;
    target.mTabPortfolioContainer = null;
    target.mTabAlbumContainer = null;
    target.mTabPeopleContainer = null;
  }
}
