/*
 * Binds the wheel and its title view from the sheet layout into the fragment's fields, and clears
 * them again on unbind.
 */
package com.garretro.babytracker.ui.entry.reminders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import com.zyyoona7.wheel.WheelView;

public class RemindersFragment_ViewBinding implements Unbinder {
  private RemindersFragment target;

  @UiThread
  public RemindersFragment_ViewBinding(RemindersFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the view tree or the view found is not of the requested
    // type.
    target.wheelview = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'wheelview'", WheelView.class);
    target.wheelviewTitle = Utils.findRequiredViewAsType(source, R.id.wheelview_title, "field 'wheelviewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindersFragment target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelview = null;
    target.wheelviewTitle = null;
  }
}
