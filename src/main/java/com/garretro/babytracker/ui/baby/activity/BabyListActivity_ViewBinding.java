/*
 * Connects BabyListActivity's seven view fields to the views with matching ids in a layout tree,
 * and clears them again later. The one-argument constructor searches the activity window's decor
 * view. findRequiredViewAsType fails when an id is missing or has another type, and its message
 * names the quoted field. unbind may run only once: it empties target first, so a second call
 * throws IllegalStateException, and then nulls every field.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class BabyListActivity_ViewBinding implements Unbinder {
  private BabyListActivity target;

  @UiThread
  public BabyListActivity_ViewBinding(BabyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyListActivity_ViewBinding(BabyListActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerForDevice = Utils.findRequiredViewAsType(source, R.id.m_view_pager_for_device, "field 'mViewPagerForDevice'", ViewPager.class);
    target.mBabyName = Utils.findRequiredViewAsType(source, R.id.m_baby_name, "field 'mBabyName'", SupportTextView.class);
    target.mBabyAge = Utils.findRequiredViewAsType(source, R.id.m_baby_age, "field 'mBabyAge'", SupportTextView.class);
    target.mBabyModify = Utils.findRequiredViewAsType(source, R.id.m_baby_modify, "field 'mBabyModify'", ImageView.class);
    target.mBabyAllergyIcon = Utils.findRequiredViewAsType(source, R.id.m_baby_allergy_icon, "field 'mBabyAllergyIcon'", ImageView.class);
    target.mBabyAllergy = Utils.findRequiredViewAsType(source, R.id.m_baby_allergy, "field 'mBabyAllergy'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyListActivity target = this.target;
    // Because target is cleared before the fields, any later unbind fails at this check instead of
    // touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerForDevice = null;
    target.mBabyName = null;
    target.mBabyAge = null;
    target.mBabyModify = null;
    target.mBabyAllergyIcon = null;
    target.mBabyAllergy = null;
  }
}
