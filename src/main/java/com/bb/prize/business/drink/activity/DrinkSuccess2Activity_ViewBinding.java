/*
 * Fills and clears the view fields of DrinkSuccess2Activity by looking up eight ids in a root
 * view. The constructor stores each found view on the activity, and unbind sets the same eight
 * fields to null and forgets the activity; a second unbind throws.
 */
package com.bb.prize.business.drink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class DrinkSuccess2Activity_ViewBinding implements Unbinder {
  private DrinkSuccess2Activity target;

  public DrinkSuccess2Activity_ViewBinding(DrinkSuccess2Activity target, View source) {
    this.target = target;

    // Every id here must exist in source with a compatible type, or the lookup throws with the
    // field description in its message.
    target.tv_drink_gold = Utils.findRequiredViewAsType(source, R.id.tv_drink_gold, "field 'tv_drink_gold'", TextView.class);
    target.ll_ad_root = Utils.findRequiredViewAsType(source, R.id.ll_ad_root, "field 'll_ad_root'", LinearLayout.class);
    target.iv_ad_img = Utils.findRequiredViewAsType(source, R.id.iv_ad_img, "field 'iv_ad_img'", ImageView.class);
    target.iv_ad_icon = Utils.findRequiredViewAsType(source, R.id.iv_ad_icon, "field 'iv_ad_icon'", ImageView.class);
    target.tv_ad_content = Utils.findRequiredViewAsType(source, R.id.tv_ad_content, "field 'tv_ad_content'", TextView.class);
    target.tv_ad_btn = Utils.findRequiredViewAsType(source, R.id.tv_ad_btn, "field 'tv_ad_btn'", TextView.class);
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
    target.ll_ad_video = Utils.findRequiredViewAsType(source, R.id.ll_ad_video, "field 'll_ad_video'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DrinkSuccess2Activity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, in the same order.
    target.tv_drink_gold = null;
    target.ll_ad_root = null;
    target.iv_ad_img = null;
    target.iv_ad_icon = null;
    target.tv_ad_content = null;
    target.tv_ad_btn = null;
    target.iv_result = null;
    target.ll_ad_video = null;
  }
}
