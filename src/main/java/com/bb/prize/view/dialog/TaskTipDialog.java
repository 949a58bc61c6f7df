package com.bb.prize.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mireto.app.R;

/**
 * 提现条件未满足提示: shows the amount's rule text; the button closes the dialog and calls the
 * listener.
 */
public class TaskTipDialog extends Dialog implements View.OnClickListener {

    private final TaskTipListener listener;

    public interface TaskTipListener {
        void onConfirm();
    }

    public TaskTipDialog(Context context, String text, String buttonText, TaskTipListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
        setContentView(R.layout.dialog_task_tip);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.task_tip_text)).setText(text);
        TextView button = findViewById(R.id.task_tip_button);
        button.setText(buttonText);
        button.setOnClickListener(this);
        findViewById(R.id.task_tip_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.task_tip_button && listener != null) {
            listener.onConfirm();
        }
    }
}
