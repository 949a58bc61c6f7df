/*
 * Does ButterKnife's work for WalletGoldHolder. The constructor looks up each view by id and
 * assigns it to the holder's field, and unbind sets those fields back to null.
 */
package com.bb.prize.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dranero.view.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WalletGoldHolder_ViewBinding implements Unbinder {
  private WalletGoldHolder target;

  public WalletGoldHolder_ViewBinding(WalletGoldHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // name is what appears in that error.
    target.wallet_gold_item_title = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_title, "field 'wallet_gold_item_title'", TextView.class);
    target.wallet_gold_item_time = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_time, "field 'wallet_gold_item_time'", TextView.class);
    target.wallet_gold_item_gold = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_gold, "field 'wallet_gold_item_gold'", TextView.class);
    target.wallet_gold_item_cause = Utils.findRequiredViewAsType(source, R.id.wallet_gold_item_cause, "field 'wallet_gold_item_cause'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletGoldHolder target = this.target;
    // Unbinding works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallet_gold_item_title = null;
    target.wallet_gold_item_time = null;
    target.wallet_gold_item_gold = null;
    target.wallet_gold_item_cause = null;
  }
}
