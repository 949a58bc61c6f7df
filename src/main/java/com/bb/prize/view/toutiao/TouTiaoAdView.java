package com.bb.prize.view.toutiao;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.app.Vo.HomeTouTiaoAdConfigVo;

/**
 * Stand-in for the ad SDK's feed-ad popup: the config's text with a button that goes on to the
 * video and a close button; either one closes the popup and is reported to the listener.
 */
public class TouTiaoAdView extends Dialog {
    private final Activity activity;
    private TouTiaoAdListener adListener;

    public TouTiaoAdView(Activity activity, HomeTouTiaoAdConfigVo adConfig) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        root.addView(createText(adConfig.getWindowTxt(), null));
        root.addView(createText(TextUtils.isEmpty(adConfig.getButtonTxt()) ? "看视频领取" : adConfig.getButtonTxt(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (adListener != null) {
                    adListener.onConfirm(TouTiaoAdView.this.activity);
                }
            }
        }));
        root.addView(createText("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (adListener != null) {
                    adListener.onClose(TouTiaoAdView.this.activity);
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

    public void setAdListener(TouTiaoAdListener adListener) {
        this.adListener = adListener;
    }

    public interface TouTiaoAdListener {
        void onConfirm(Activity activity);

        void onClose(Activity activity);
    }
}
