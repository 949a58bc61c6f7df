/*
 * ButterKnife binding that fills SettingActivity's annotated view fields from a root view and
 * clears them again. The constructor resolves each id with findRequiredViewAsType, which throws if
 * a view is missing or has the wrong type; v_red_circular_point uses findRequiredView because its
 * field is a plain View. unbind nulls the same fields and may run only once.
 */
package com.bb.prize.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as released.
   */
  private SettingActivity target;

  /**
   * Each lookup is independent, so their order does not matter; the quoted string names the field
   * in the error message if a lookup fails.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.setting_clear_cache_layout = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache_layout, "field 'setting_clear_cache_layout'", RelativeLayout.class);
    target.setting_agreement_layout = Utils.findRequiredViewAsType(source, R.id.setting_agreement_layout, "field 'setting_agreement_layout'", RelativeLayout.class);
    target.setting_policy_layout = Utils.findRequiredViewAsType(source, R.id.setting_policy_layout, "field 'setting_policy_layout'", RelativeLayout.class);
    target.setting_about_layout = Utils.findRequiredViewAsType(source, R.id.setting_about_layout, "field 'setting_about_layout'", RelativeLayout.class);
    target.setting_current_version_layout = Utils.findRequiredViewAsType(source, R.id.setting_current_version_layout, "field 'setting_current_version_layout'", ViewGroup.class);
    target.setting_current_version = Utils.findRequiredViewAsType(source, R.id.setting_current_version, "field 'setting_current_version'", TextView.class);
    target.setting_login_out = Utils.findRequiredViewAsType(source, R.id.setting_login_out, "field 'setting_login_out'", TextView.class);
    target.v_red_circular_point = Utils.findRequiredView(source, R.id.v_red_circular_point, "field 'v_red_circular_point'");
    target.btn_act_splash_changeServer = Utils.findRequiredViewAsType(source, R.id.btn_act_splash_changeServer, "field 'btn_act_splash_changeServer'", Button.class);
    target.tv_act_setting_version = Utils.findRequiredViewAsType(source, R.id.tv_act_setting_version, "field 'tv_act_setting_version'", TextView.class);
    target.setting_info_print = Utils.findRequiredViewAsType(source, R.id.setting_info_print, "field 'setting_info_print'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of passing silently, because the target reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.setting_clear_cache_layout = null;
    target.setting_agreement_layout = null;
    target.setting_policy_layout = null;
    target.setting_about_layout = null;
    target.setting_current_version_layout = null;
    target.setting_current_version = null;
    target.setting_login_out = null;
    target.v_red_circular_point = null;
    target.btn_act_splash_changeServer = null;
    target.tv_act_setting_version = null;
    target.setting_info_print = null;
  }
}
