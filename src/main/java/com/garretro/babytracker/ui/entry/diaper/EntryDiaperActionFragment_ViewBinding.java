/*
 * ButterKnife-generated binder for the diaper entry fragment. Its constructor looks up two
 * time/condition text views, the label text view and the condition panel layout in the inflated
 * view and assigns them to the fragment's fields. unbind clears all four fields and drops the
 * target, which keeps the fragment's setters from writing to detached views, since they check
 * these fields for null.
 */
package com.garretro.babytracker.ui.entry.diaper;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class EntryDiaperActionFragment_ViewBinding implements Unbinder {
  private EntryDiaperActionFragment target;

  @UiThread
  public EntryDiaperActionFragment_ViewBinding(EntryDiaperActionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type, naming the
    // field in the message.
    target.mStartTimestamp = Utils.findRequiredViewAsType(source, R.id.fragment_current_time, "field 'mStartTimestamp'", SupportTextView.class);
    target.fragmentTimeH = Utils.findRequiredViewAsType(source, R.id.fragment_time_h, "field 'fragmentTimeH'", SupportTextView.class);
    target.fragmentTip = Utils.findRequiredViewAsType(source, R.id.fragment_time_tip_2, "field 'fragmentTip'", SupportTextView.class);
    target.mTimerBackground = Utils.findRequiredViewAsType(source, R.id.fragment_timer_background, "field 'mTimerBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryDiaperActionFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartTimestamp = null;
    target.fragmentTimeH = null;
    target.fragmentTip = null;
    target.mTimerBackground = null;
  }
}
