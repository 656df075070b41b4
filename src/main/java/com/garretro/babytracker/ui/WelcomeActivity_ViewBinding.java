/*
 * Binds the four views that WelcomeActivity marks with BindView into its fields, finding them by
 * id under the window's decor view, and clears them again on unbind. findRequiredViewAsType throws
 * when a view is missing or has the wrong type, so the layout must contain all four ids with
 * matching view classes.
 */
package com.garretro.babytracker.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.welcomeTitle = Utils.findRequiredViewAsType(source, R.id.welcome_title, "field 'welcomeTitle'", SupportTextView.class);
    target.welcomeIcon = Utils.findRequiredViewAsType(source, R.id.welcome_icon, "field 'welcomeIcon'", ImageView.class);
    target.welcomeSignUp = Utils.findRequiredViewAsType(source, R.id.welcome_sign_up, "field 'welcomeSignUp'", SupportTextView.class);
    target.welcomeSignIn = Utils.findRequiredViewAsType(source, R.id.welcome_sign_in, "field 'welcomeSignIn'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, since the first call drops the target; afterwards the activity's
    // view fields are null, which its welcomeIcon null check allows for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTitle = null;
    target.welcomeIcon = null;
    target.welcomeSignUp = null;
    target.welcomeSignIn = null;
  }
}
