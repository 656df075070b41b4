/*
 * Binds the three views SnacksActionFragment declares with @BindView. The constructor looks up
 * each id in the inflated root and fails if a view is missing or of another type. unbind nulls the
 * fields again.
 */
package com.garretro.babytracker.ui.entry.action;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class SnacksActionFragment_ViewBinding implements Unbinder {
  private SnacksActionFragment target;

  @UiThread
  public SnacksActionFragment_ViewBinding(SnacksActionFragment target, View source) {
    this.target = target;

    target.mStartTimestamp = Utils.findRequiredViewAsType(source, R.id.fragment_current_time, "field 'mStartTimestamp'", SupportTextView.class);
    target.mSnacksItemContainer = Utils.findRequiredViewAsType(source, R.id.m_snacks_item_container, "field 'mSnacksItemContainer'", LinearLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.m_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnacksActionFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartTimestamp = null;
    target.mSnacksItemContainer = null;
    target.mNestedScrollView = null;
  }
}
