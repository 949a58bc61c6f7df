/*
 * ButterKnife binding that sets SplashAdActivity's rl_act_splash_container from the root view,
 * throwing if the view is missing or not a LinearLayout, and clears the field in unbind.
 */
package com.bb.prize.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class SplashAdActivity_ViewBinding implements Unbinder {
  private SplashAdActivity target;

  public SplashAdActivity_ViewBinding(SplashAdActivity target, View source) {
    this.target = target;

    target.rl_act_splash_container = Utils.findRequiredViewAsType(source, R.id.rl_act_splash_container, "field 'rl_act_splash_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashAdActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_act_splash_container = null;
  }
}
