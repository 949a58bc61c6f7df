package com.bb.prize.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mireto.app.R;

/**
 * The register reward's dialog: a title, the amount, a line under it and one button. The button
 * closes it and hands the listener the amount and the dialog's type (1: the first dialog, whose
 * button plays the reward video; 2: the second, whose button opens the wallet). The close mark
 * tells the listener it was dismissed.
 */
public class RegisterRewardDialog extends Dialog {

    private final Activity activity;
    private OnDialogListener listener;
    private String mainArg;
    private int mainType;
    private final TextView mainTitleView;
    private final TextView mainArgView;
    private final TextView subTitleView;
    private final TextView buttonView;

    public RegisterRewardDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        this.activity = activity;
        setContentView(R.layout.dialog_register_reward);
        setCancelable(false);
        mainTitleView = findViewById(R.id.tv_register_main_title);
        mainArgView = findViewById(R.id.tv_register_main_arg);
        subTitleView = findViewById(R.id.tv_register_sub_title);
        buttonView = findViewById(R.id.tv_register_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onButtonClick(RegisterRewardDialog.this.activity, mainArg, mainType);
                }
            }
        });
        findViewById(R.id.iv_register_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public void setContent(String mainTitle, String mainArg, String subTitle, int mainType, String btnText) {
        this.mainArg = mainArg;
        this.mainType = mainType;
        mainTitleView.setText(mainTitle);
        mainArgView.setText(mainArg + "元");
        subTitleView.setText(subTitle);
        buttonView.setText(TextUtils.isEmpty(btnText) ? "领取" : btnText);
    }

    public interface OnDialogListener {
        void onButtonClick(Activity activity, String value, int id);

        void dismiss();
    }
}
