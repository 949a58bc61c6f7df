/*
 * Connects six views of the BindPaymentActivity layout to that activity's fields through
 * ButterKnife, and releases them again. The constructor looks up each view in source by id and
 * casts it to the field's type. unbind clears the same six fields and may run only once for each
 * binding object.
 */
package com.bb.prize.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;

public class BindPaymentActivity_ViewBinding implements Unbinder {
  private BindPaymentActivity target;

  /**
   * Each lookup fails with an error naming the field if source has no view with that id.
   */
  public BindPaymentActivity_ViewBinding(BindPaymentActivity target, View source) {
    this.target = target;

    target.bind_id_no = Utils.findRequiredViewAsType(source, R.id.bind_id_no, "field 'bind_id_no'", EditText.class);
    target.bind_real_name = Utils.findRequiredViewAsType(source, R.id.bind_real_name, "field 'bind_real_name'", EditText.class);
    target.bind_now = Utils.findRequiredViewAsType(source, R.id.bind_now, "field 'bind_now'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.privacy_text = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacy_text'", TextView.class);
    target.checkbox_user_agree = Utils.findRequiredViewAsType(source, R.id.checkbox_user_agree, "field 'checkbox_user_agree'", CheckBox.class);
  }

  @Override
  public void unbind() {
    BindPaymentActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding object is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bind_id_no = null;
    target.bind_real_name = null;
    target.bind_now = null;
    target.tips = null;
    target.privacy_text = null;
    target.checkbox_user_agree = null;
  }
}
