/*
 * Binds GoldRankActivity's refresh layout, list and footer fields to views found by id under a
 * root view, and clears them again. The constructor fills all three fields, and unbind nulls them
 * and forgets the target. A second call to unbind throws IllegalStateException.
 */
package com.bb.prize.business.rank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class GoldRankActivity_ViewBinding implements Unbinder {
  private GoldRankActivity target;

  public GoldRankActivity_ViewBinding(GoldRankActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.smart_step_rank = Utils.findRequiredViewAsType(source, R.id.smart_step_rank, "field 'smart_step_rank'", SmartRefreshLayout.class);
    target.rv_step_rank = Utils.findRequiredViewAsType(source, R.id.rv_step_rank, "field 'rv_step_rank'", RecyclerView.class);
    target.smart_step_rank_footer = Utils.findRequiredViewAsType(source, R.id.smart_step_rank_footer, "field 'smart_step_rank_footer'", ClassicsFooter.class);
  }

  @Override
  public void unbind() {
    GoldRankActivity target = this.target;
    // Because target is nulled just below, this check turns any repeated unbind into an exception
    // instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smart_step_rank = null;
    target.rv_step_rank = null;
    target.smart_step_rank_footer = null;
  }
}
