/*
 * Connects WalletForwardActivity's view fields to the views of its layout and later clears them.
 * The constructor looks up each field by id in the source view and assigns it, failing if a view
 * is missing or has the wrong type. unbind nulls every one of those fields along with the stored
 * target. Each binding can be unbound only once: a second call throws.
 */
package com.bb.prize.activity;

import com.mireto.app.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bb.prize.view.MyGridView;

public class WalletForwardActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private WalletForwardActivity target;

  /**
   * source is the view tree searched by id, and target receives every view found.
   */
  public WalletForwardActivity_ViewBinding(WalletForwardActivity target,
      View source) {
    this.target = target;
    // findRequiredViewAsType throws when the id is absent or the view cannot be cast to the given
    // class. The quoted field text serves only to describe the failure in that error.
    target.get_forward_wechat_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_btn, "field 'get_forward_wechat_btn'", RadioButton.class);
    target.get_forward_alipay_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_alipay_btn, "field 'get_forward_alipay_btn'", RadioButton.class);
    target.get_forward_wechat_bind = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_bind, "field 'get_forward_wechat_bind'", TextView.class);
    target.ll_wx_layout = Utils.findRequiredViewAsType(source, R.id.ll_wx_layout, "field 'll_wx_layout'", LinearLayout.class);
    target.get_forward_ali_bind = Utils.findRequiredViewAsType(source, R.id.get_forward_ali_bind, "field 'get_forward_ali_bind'", TextView.class);
    target.get_forward_wechat_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_wechat_layout, "field 'get_forward_wechat_layout'", LinearLayout.class);
    target.get_forward_alipay_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_alipay_layout, "field 'get_forward_alipay_layout'", LinearLayout.class);
    target.iv_forward_submit = Utils.findRequiredViewAsType(source, R.id.iv_forward_submit, "field 'iv_forward_submit'", ImageView.class);
    // Typed as ViewGroup rather than a concrete layout, so any container with this id is accepted.
    target.ll_forward_submit = Utils.findRequiredViewAsType(source, R.id.ll_forward_submit, "field 'll_forward_submit'", ViewGroup.class);
    target.get_forward_gridview = Utils.findRequiredViewAsType(source, R.id.get_forward_gridview, "field 'get_forward_gridview'", MyGridView.class);
    target.get_forward_money_tips = Utils.findRequiredViewAsType(source, R.id.get_forward_money_tips, "field 'get_forward_money_tips'", TextView.class);
    target.get_forward_rules_ly = Utils.findRequiredViewAsType(source, R.id.get_forward_rules_ly, "field 'get_forward_rules_ly'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'iv_coupon'", ImageView.class);
    target.get_forward_money = Utils.findRequiredViewAsType(source, R.id.get_forward_money, "field 'get_forward_money'", TextView.class);
    target.get_forward_progress_bar = Utils.findRequiredViewAsType(source, R.id.get_forward_progress_bar, "field 'get_forward_progress_bar'", ProgressBar.class);
    target.get_forward_progress_layout = Utils.findRequiredViewAsType(source, R.id.get_forward_progress_layout, "field 'get_forward_progress_layout'", RelativeLayout.class);
    target.get_forward_task_btn = Utils.findRequiredViewAsType(source, R.id.get_forward_task_btn, "field 'get_forward_task_btn'", TextView.class);
    target.get_forward_submit = Utils.findRequiredViewAsType(source, R.id.get_forward_submit, "field 'get_forward_submit'", TextView.class);
    target.get_forward_task_desc = Utils.findRequiredViewAsType(source, R.id.get_forward_task_desc, "field 'get_forward_task_desc'", TextView.class);
    target.get_forward_task_gold = Utils.findRequiredViewAsType(source, R.id.get_forward_task_gold, "field 'get_forward_task_gold'", TextView.class);
    // findRequiredView does no cast, so this field receives a plain View.
    target.view_act_getForward_line = Utils.findRequiredView(source, R.id.view_act_getForward_line, "field 'view_act_getForward_line'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the lines below can still
    // reach it.
    WalletForwardActivity target = this.target;
    // A null target means unbind already ran; this guard makes a second call fail loudly instead
    // of doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbinding. Any field added to the constructor needs a matching line here.
    target.get_forward_wechat_btn = null;
    target.get_forward_alipay_btn = null;
    target.get_forward_wechat_bind = null;
    target.ll_wx_layout = null;
    target.get_forward_ali_bind = null;
    target.get_forward_wechat_layout = null;
    target.get_forward_alipay_layout = null;
    target.iv_forward_submit = null;
    target.ll_forward_submit = null;
    target.get_forward_gridview = null;
    target.get_forward_money_tips = null;
    target.get_forward_rules_ly = null;
    target.ll_coupon = null;
    target.iv_coupon = null;
    target.get_forward_money = null;
    target.get_forward_progress_bar = null;
    target.get_forward_progress_layout = null;
    target.get_forward_task_btn = null;
    target.get_forward_submit = null;
    target.get_forward_task_desc = null;
    target.get_forward_task_gold = null;
    target.view_act_getForward_line = null;
  }
}
