package com.garretro.babytracker.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.c.g_2;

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

    target.welcomeTitle = g_2.c(source, R.id.welcome_title, "field 'welcomeTitle'", SupportTextView.class);
    target.welcomeIcon = g_2.c(source, R.id.welcome_icon, "field 'welcomeIcon'", ImageView.class);
    target.welcomeSignUp = g_2.c(source, R.id.welcome_sign_up, "field 'welcomeSignUp'", SupportTextView.class);
    target.welcomeSignIn = g_2.c(source, R.id.welcome_sign_in, "field 'welcomeSignIn'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTitle = null;
    target.welcomeIcon = null;
    target.welcomeSignUp = null;
    target.welcomeSignIn = null;
  }
}
