/*
 * Copies references to the drink screen's views into the fields of a DrinkActivity and later
 * clears them. The constructor looks each view up by id in the given root view and stores it on
 * the target, while unbind nulls every one of those fields and drops the target. Unbind may run
 * only once per binding. Each field set in the constructor has a matching null assignment in
 * unbind, so a field added to one must also be added to the other.
 */
package com.bb.prize.business.drink;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;
import com.bb.prize.view.DrinkTimeRunTextView;
import com.bb.prize.view.MyGridView;
import com.bb.prize.view.cbarrage.CBarrageView;

public class DrinkActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private DrinkActivity target;

  public DrinkActivity_ViewBinding(DrinkActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, putting the quoted field description in
    // the message, and it also checks the view against the given class, so the layout must contain
    // every id listed here with a matching type.
    target.btn_drink = Utils.findRequiredViewAsType(source, R.id.btn_drink, "field 'btn_drink'", DrinkTimeRunTextView.class);
    target.grid_view = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_view'", MyGridView.class);
    target.cup_img = Utils.findRequiredViewAsType(source, R.id.cup_img, "field 'cup_img'", ImageView.class);
    target.cup_full = Utils.findRequiredViewAsType(source, R.id.cup_full, "field 'cup_full'", ImageView.class);
    target.vp_drink_hint = Utils.findRequiredViewAsType(source, R.id.vp_drink_hint, "field 'vp_drink_hint'", ViewPager.class);
    target.iv_mark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'iv_mark'", ImageView.class);
    target.cup_zhezhao = Utils.findRequiredViewAsType(source, R.id.cup_zhezhao, "field 'cup_zhezhao'", ImageView.class);
    target.drink_theme_recycler = Utils.findRequiredViewAsType(source, R.id.drink_theme_recycler, "field 'drink_theme_recycler'", RecyclerView.class);
    target.cBarrageView = Utils.findRequiredViewAsType(source, R.id.cBarrageView, "field 'cBarrageView'", CBarrageView.class);
    // drink_gold_taizi is taken as a plain View with no type check, so any view class under that
    // id is accepted.
    target.drink_gold_taizi = Utils.findRequiredView(source, R.id.drink_gold_taizi, "field 'drink_gold_taizi'");
    target.cup_layout = Utils.findRequiredViewAsType(source, R.id.cup_layout, "field 'cup_layout'", RelativeLayout.class);
    target.iv_danmu_edit = Utils.findRequiredViewAsType(source, R.id.iv_danmu_edit, "field 'iv_danmu_edit'", ImageView.class);
    target.drink_record = Utils.findRequiredViewAsType(source, R.id.drink_record, "field 'drink_record'", ImageView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    target.drink_barrage_num_layout = Utils.findRequiredViewAsType(source, R.id.drink_barrage_num_layout, "field 'drink_barrage_num_layout'", LinearLayout.class);
    target.drink_barrage_num = Utils.findRequiredViewAsType(source, R.id.drink_barrage_num, "field 'drink_barrage_num'", TextView.class);
  }

  @Override
  public void unbind() {
    DrinkActivity target = this.target;
    // Reading the target into a local first lets the field be cleared before the views are
    // released; a repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views, so after unbind the
    // views are not kept through it.
    target.btn_drink = null;
    target.grid_view = null;
    target.cup_img = null;
    target.cup_full = null;
    target.vp_drink_hint = null;
    target.iv_mark = null;
    target.cup_zhezhao = null;
    target.drink_theme_recycler = null;
    target.cBarrageView = null;
    target.drink_gold_taizi = null;
    target.cup_layout = null;
    target.iv_danmu_edit = null;
    target.drink_record = null;
    target.scroll_view = null;
    target.drink_barrage_num_layout = null;
    target.drink_barrage_num = null;
  }
}
