package com.bb.prize.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mireto.app.R;

/**
 * 提现金额超过余额提示
 */
public class BalanceExceededDialog extends Dialog implements View.OnClickListener {

    public BalanceExceededDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_balance_exceeded);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.balance_exceeded_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
