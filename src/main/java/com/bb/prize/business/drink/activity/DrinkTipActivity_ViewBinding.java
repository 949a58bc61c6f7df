/*
 * Binds and unbinds the four views of DrinkTipActivity. The constructor looks each id up in the
 * root view and stores it on the activity, and unbind clears the same four fields and the activity
 * reference, throwing if it is called twice.
 */
package com.bb.prize.business.drink.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;
import com.coorchice.library.SuperTextView;

public class DrinkTipActivity_ViewBinding implements Unbinder {
  private DrinkTipActivity target;

  public DrinkTipActivity_ViewBinding(DrinkTipActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view does not match the given class, naming
    // the field in the message.
    target.stv_act_drinkTip_go = Utils.findRequiredViewAsType(source, R.id.stv_act_drinkTip_go, "field 'stv_act_drinkTip_go'", SuperTextView.class);
    target.iv_act_drinkTip_icon = Utils.findRequiredViewAsType(source, R.id.iv_act_drinkTip_icon, "field 'iv_act_drinkTip_icon'", ImageView.class);
    target.iv_act_drinkTip_close = Utils.findRequiredViewAsType(source, R.id.iv_act_drinkTip_close, "field 'iv_act_drinkTip_close'", ImageView.class);
    target.tv_act_drinkTip_tipMsg = Utils.findRequiredViewAsType(source, R.id.tv_act_drinkTip_tipMsg, "field 'tv_act_drinkTip_tipMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    DrinkTipActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stv_act_drinkTip_go = null;
    target.iv_act_drinkTip_icon = null;
    target.iv_act_drinkTip_close = null;
    target.tv_act_drinkTip_tipMsg = null;
  }
}
