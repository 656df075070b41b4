/*
 * Binds Register2Activity's seven view fields, including the tab layout and the view pager, to
 * views looked up by ID, and nulls them again on unbind. Passing only the activity uses its window
 * decor view as the lookup root, so the layout must already be set. Every lookup is required, so a
 * missing or mistyped view fails construction with the field's name in the message.
 */
package com.garretro.babytracker.ui.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.view.CustomViewPager;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import com.flyco.tablayout.CommonTabLayout;

public class Register2Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses it to detect a repeated call.
   */
  private Register2Activity target;

  @UiThread
  public Register2Activity_ViewBinding(Register2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register2Activity_ViewBinding(Register2Activity target, View source) {
    this.target = target;

    target.mActivityLoginScrollView = Utils.findRequiredViewAsType(source, R.id.m_activity_login_scroll_view, "field 'mActivityLoginScrollView'", ScrollView.class);
    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'sheetActionTitle'", SupportTextView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.m_root_container, "field 'mRootContainer'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.m_title_tab, "field 'mSwitchView'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Register2Activity target = this.target;
    // A null target means unbind has already run; calling it again throws rather than quietly
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the views be released while the activity object lives on.
    target.mActivityLoginScrollView = null;
    target.sheetActionLeft = null;
    target.sheetActionTitle = null;
    target.sheetActionRight = null;
    target.mRootContainer = null;
    target.mViewPager = null;
    target.mSwitchView = null;
  }
}
