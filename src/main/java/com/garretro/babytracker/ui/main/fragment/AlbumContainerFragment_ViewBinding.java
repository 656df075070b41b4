/*
 * Binds views for AlbumContainerFragment. The constructor finds the pager and the root
 * LinearLayout in the source view by id and stores them in the fragment's fields, failing if a
 * view is missing or has the wrong type. unbind clears both fields and the target reference, so a
 * second call throws IllegalStateException.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.view.CustomViewPager;
import com.garretro.babytracker.R;

public class AlbumContainerFragment_ViewBinding implements Unbinder {
  private AlbumContainerFragment target;

  @UiThread
  public AlbumContainerFragment_ViewBinding(AlbumContainerFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.m_root_view, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumContainerFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mRootView = null;
  }
}
