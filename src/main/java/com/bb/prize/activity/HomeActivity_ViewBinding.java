/*
 * Fills five view fields of HomeActivity from the given source view through ButterKnife, and nulls
 * them on unbind. Each lookup in the constructor fails on a missing id or a wrong type. unbind
 * works only once, because a second call finds target null and throws IllegalStateException.
 */
package com.bb.prize.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // fl_home_icon is typed as ViewGroup, so any container layout with this id passes the cast.
    target.fl_home_icon = Utils.findRequiredViewAsType(source, R.id.fl_home_icon, "field 'fl_home_icon'", ViewGroup.class);
    target.iv_view_gif = Utils.findRequiredViewAsType(source, R.id.iv_view_gif, "field 'iv_view_gif'", ImageView.class);
    target.iv_view_action = Utils.findRequiredViewAsType(source, R.id.iv_view_action, "field 'iv_view_action'", ImageView.class);
    target.view_gif_layout = Utils.findRequiredViewAsType(source, R.id.view_gif_layout, "field 'view_gif_layout'", LinearLayout.class);
    target.home_red_bag_guide = Utils.findRequiredViewAsType(source, R.id.home_red_bag_guide, "field 'home_red_bag_guide'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_home_icon = null;
    target.iv_view_gif = null;
    target.iv_view_action = null;
    target.view_gif_layout = null;
    target.home_red_bag_guide = null;
  }
}
