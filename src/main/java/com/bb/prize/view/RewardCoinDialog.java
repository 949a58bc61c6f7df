/*
 * A dialog that shows a coin reward amount and closes from its close button or from a tap outside
 * it.
 */
package com.bb.prize.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mireto.app.R;

/**
 * 开箱得奖励
 *
 */

public class RewardCoinDialog extends Dialog implements View.OnClickListener {

    private FragmentActivity activity;

    /**
     * 构建
     *
     * @param context Activity
     *
     */
    public RewardCoinDialog(FragmentActivity context, String tips) {
        super(context, R.style.DialogTheme);
        activity = context;
        setContentView(R.layout.dialog_reward_coin);
        // 点击外面取消
        setCanceledOnTouchOutside(true);
        TextView tipText = findViewById(R.id.reward_coin_tip);
        // A fixed coin suffix is appended to the given text, so a caller passing "50" sees 50
        // followed by that suffix.
        tipText.setText(tips + "金币");
        //关闭按钮
        TextView closeText = findViewById(R.id.reward_coin_close);
        closeText.setOnClickListener(this);
    }


    /**
     * This override and the one for show only delegate to Dialog and add no behavior.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.reward_coin_close) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
