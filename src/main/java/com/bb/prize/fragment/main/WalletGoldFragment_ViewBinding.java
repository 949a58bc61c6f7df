/*
 * Butter Knife binding that finds the RecyclerView with id swipe_target in the fragment's root
 * view and stores it in swipe_target. unbind clears that field and the target reference, so a
 * second unbind throws IllegalStateException.
 */
package com.bb.prize.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class WalletGoldFragment_ViewBinding implements Unbinder {
  private WalletGoldFragment target;

  public WalletGoldFragment_ViewBinding(WalletGoldFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WalletGoldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_target = null;
  }
}
