package com.bb.prize.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mireto.app.R;

/**
 * Asked on the second back press of the home tab: leave (choice 1) or watch a video for gold
 * first (choice 2). exitCount is how many times the video was offered today, out of 10.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private ExitDialogListener listener;

    public interface ExitDialogListener {
        void onChoice(int num);
    }

    public ExitDialog(Activity activity, int exitCount) {
        super(activity, R.style.ActionEnterDialog);
        setContentView(R.layout.dialog_exit);
        ((TextView) findViewById(R.id.tv_exit_count)).setText("今日还可领取" + (10 - exitCount) + "次");
        findViewById(R.id.tv_exit_leave).setOnClickListener(this);
        findViewById(R.id.tv_exit_video).setOnClickListener(this);
    }

    public void setExitDialogListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int choice = v.getId() == R.id.tv_exit_leave ? 1 : 2;
        dismiss();
        if (listener != null) {
            listener.onChoice(choice);
        }
    }
}
