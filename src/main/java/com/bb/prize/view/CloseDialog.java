/*
 * Shows a dialog that can be closed only through its confirm view, and nothing is reported to
 * callers when it closes.
 */
package com.bb.prize.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mireto.app.R;

/**
 * @category 单按钮关闭
 */

public class CloseDialog extends Dialog implements View.OnClickListener {


    public CloseDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_take_photo);

        // Only touches outside the window are blocked; this setting leaves back-key cancelling
        // alone.
        setCanceledOnTouchOutside(false);


        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }

}
