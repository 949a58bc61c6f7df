/*
 * A modal confirm dialog with confirm and cancel buttons; each button reports to an optional
 * listener and then closes the dialog.
 */
package com.bb.prize.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mireto.app.R;

/**
 * 确认dialog
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    // 回调接口事件
    private ConfirmDialogListener clickListener;


    public ConfirmDialog2(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm2);
        setCanceledOnTouchOutside(false);
        // With both cancel flags off, back presses and outside taps do nothing, so the two buttons
        // are the only way to close the dialog.
        setCancelable(false);

        findViewById(R.id.dialog_confirm_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_ensure_tv).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is notified before dismiss; with no listener set, either button just closes
        // the dialog.
        if (id == R.id.dialog_ensure_tv) {
            if (clickListener != null) {
                clickListener.onConfirmClicked();
            }
            dismiss();
        } else if (id == R.id.dialog_confirm_cancel_tv) {
            if (clickListener != null) {
                clickListener.onCancelClicked();
            }
            dismiss();
        }
    }


    // 回调接口
    public interface ConfirmDialogListener {
        void onConfirmClicked();
        void onCancelClicked();
    }

    public void setOnClickListener(ConfirmDialogListener listener) {
        this.clickListener = listener;
    }
}
