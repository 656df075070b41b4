/*
 * Connects HelpMiaActivity's four SupportTextView entries to views in a layout tree and clears
 * them again. The one-argument constructor searches the window's decor view. Each lookup requires
 * its id to exist with the right type, or construction throws. unbind nulls all four fields and
 * may only run once.
 */
package com.garretro.babytracker.ui.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class HelpMiaActivity_ViewBinding implements Unbinder {
  private HelpMiaActivity target;

  @UiThread
  public HelpMiaActivity_ViewBinding(HelpMiaActivity target) {
    // Delegates to the two-argument constructor with the decor view as root, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpMiaActivity_ViewBinding(HelpMiaActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, naming the quoted field in the error message.
    target.mHelpMiaVideo = Utils.findRequiredViewAsType(source, R.id.m_help_mia_video, "field 'mHelpMiaVideo'", SupportTextView.class);
    target.mHelpMiaHowToUse = Utils.findRequiredViewAsType(source, R.id.m_help_mia_how_to_use, "field 'mHelpMiaHowToUse'", SupportTextView.class);
    target.mHelpMiaFeedVoice = Utils.findRequiredViewAsType(source, R.id.m_help_mia_feed_voice, "field 'mHelpMiaFeedVoice'", SupportTextView.class);
    target.mHelpMiaIndicators = Utils.findRequiredViewAsType(source, R.id.m_help_mia_indicators, "field 'mHelpMiaIndicators'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpMiaActivity target = this.target;
    // Guards against a second unbind call; the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpMiaVideo = null;
    target.mHelpMiaHowToUse = null;
    target.mHelpMiaFeedVoice = null;
    target.mHelpMiaIndicators = null;
  }
}
