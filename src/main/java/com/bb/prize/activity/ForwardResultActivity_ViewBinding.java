/*
 * Binds six views of the ForwardResultActivity layout into that activity's annotated fields
 * through ButterKnife, and clears them on unbind. Five of them are cast to TextView or ImageView,
 * while the success line is taken as a plain View to match its field. These are the views that
 * showMoneyInfo fills and showWithdrawSuccess restyles.
 */
package com.bb.prize.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class ForwardResultActivity_ViewBinding implements Unbinder {
  private ForwardResultActivity target;

  public ForwardResultActivity_ViewBinding(ForwardResultActivity target, View source) {
    this.target = target;

    target.forward_success_time = Utils.findRequiredViewAsType(source, R.id.forward_success_time, "field 'forward_success_time'", TextView.class);
    target.forward_result_money = Utils.findRequiredViewAsType(source, R.id.forward_result_money, "field 'forward_result_money'", TextView.class);
    target.forward_result_way = Utils.findRequiredViewAsType(source, R.id.forward_result_way, "field 'forward_result_way'", TextView.class);
    // findRequiredView returns a View without a cast, which fits the plain View field.
    target.vw_forward_result_successLine = Utils.findRequiredView(source, R.id.vw_forward_result_successLine, "field 'vw_forward_result_successLine'");
    target.iv_forward_result_successLittleIcon = Utils.findRequiredViewAsType(source, R.id.iv_forward_result_successLittleIcon, "field 'iv_forward_result_successLittleIcon'", ImageView.class);
    target.tv_forward_result_successDes = Utils.findRequiredViewAsType(source, R.id.tv_forward_result_successDes, "field 'tv_forward_result_successDes'", TextView.class);
  }

  @Override
  public void unbind() {
    ForwardResultActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forward_success_time = null;
    target.forward_result_money = null;
    target.forward_result_way = null;
    target.vw_forward_result_successLine = null;
    target.iv_forward_result_successLittleIcon = null;
    target.tv_forward_result_successDes = null;
  }
}
