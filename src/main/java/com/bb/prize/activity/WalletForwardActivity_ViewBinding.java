package com.bb.prize.activity;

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
  private WalletForwardActivity target;

  public WalletForwardActivity_ViewBinding(WalletForwardActivity target,
      View source) {
    this.target = target;
    target.get_forward_wechat_btn = Utils.findRequiredViewAsType(source, 2131231011, "field 'get_forward_wechat_btn'", RadioButton.class);
    target.get_forward_alipay_btn = Utils.findRequiredViewAsType(source, 2131230998, "field 'get_forward_alipay_btn'", RadioButton.class);
    target.get_forward_wechat_bind = Utils.findRequiredViewAsType(source, 2131231010, "field 'get_forward_wechat_bind'", TextView.class);
    target.ll_wx_layout = Utils.findRequiredViewAsType(source, 2131231260, "field 'll_wx_layout'", LinearLayout.class);
    target.get_forward_ali_bind = Utils.findRequiredViewAsType(source, 2131230997, "field 'get_forward_ali_bind'", TextView.class);
    target.get_forward_wechat_layout = Utils.findRequiredViewAsType(source, 2131231012, "field 'get_forward_wechat_layout'", LinearLayout.class);
    target.get_forward_alipay_layout = Utils.findRequiredViewAsType(source, 2131230999, "field 'get_forward_alipay_layout'", LinearLayout.class);
    target.iv_forward_submit = Utils.findRequiredViewAsType(source, 2131231100, "field 'iv_forward_submit'", ImageView.class);
    target.ll_forward_submit = Utils.findRequiredViewAsType(source, 2131231218, "field 'll_forward_submit'", ViewGroup.class);
    target.get_forward_gridview = Utils.findRequiredViewAsType(source, 2131231000, "field 'get_forward_gridview'", MyGridView.class);
    target.get_forward_money_tips = Utils.findRequiredViewAsType(source, 2131231002, "field 'get_forward_money_tips'", TextView.class);
    target.get_forward_rules_ly = Utils.findRequiredViewAsType(source, 2131231005, "field 'get_forward_rules_ly'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, 2131231208, "field 'll_coupon'", LinearLayout.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, 2131231093, "field 'iv_coupon'", ImageView.class);
    target.get_forward_money = Utils.findRequiredViewAsType(source, 2131231001, "field 'get_forward_money'", TextView.class);
    target.get_forward_progress_bar = Utils.findRequiredViewAsType(source, 2131231003, "field 'get_forward_progress_bar'", ProgressBar.class);
    target.get_forward_progress_layout = Utils.findRequiredViewAsType(source, 2131231004, "field 'get_forward_progress_layout'", RelativeLayout.class);
    target.get_forward_task_btn = Utils.findRequiredViewAsType(source, 2131231007, "field 'get_forward_task_btn'", TextView.class);
    target.get_forward_submit = Utils.findRequiredViewAsType(source, 2131231006, "field 'get_forward_submit'", TextView.class);
    target.get_forward_task_desc = Utils.findRequiredViewAsType(source, 2131231008, "field 'get_forward_task_desc'", TextView.class);
    target.get_forward_task_gold = Utils.findRequiredViewAsType(source, 2131231009, "field 'get_forward_task_gold'", TextView.class);
    target.view_act_getForward_line = Utils.findRequiredView(source, 2131231856, "field 'view_act_getForward_line'");
  }

  @Override
  public void unbind() {
    WalletForwardActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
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
