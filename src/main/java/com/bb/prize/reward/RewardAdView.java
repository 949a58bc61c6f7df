package com.bb.prize.reward;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bb.prize.popup.PopupConfig;

/**
 * Stand-in for the ad SDK's reward popup: the popup's text with a watch button, a skip button
 * and a close button, each reported to the listener.
 */
public class RewardAdView extends Dialog {
    private final Activity activity;
    private RewardAdListener adListener;

    public RewardAdView(Activity activity, PopupConfig config) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        root.addView(createText(config.getWindowTxt(), null));
        root.addView(createText(TextUtils.isEmpty(config.getBtn1Txt()) ? "看视频领取" : config.getBtn1Txt(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onConfirm(RewardAdView.this.activity);
                }
            }
        }));
        root.addView(createText(TextUtils.isEmpty(config.getBtn2Txt()) ? "跳过" : config.getBtn2Txt(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onSkip(RewardAdView.this.activity);
                }
            }
        }));
        root.addView(createText("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onClose(RewardAdView.this.activity);
                }
            }
        }));
        setContentView(root);
        setCancelable(false);
    }

    private TextView createText(String text, View.OnClickListener listener) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20, 20, 20, 20);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        return textView;
    }

    public void setAdListener(RewardAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void show() {
        super.show();
        AdManager.getInstance().setPopup(this);
    }

    public interface RewardAdListener {
        void onConfirm(Activity activity);

        void onClose(Activity activity);

        void onSkip(Activity activity);
    }
}
