package com.bb.prize.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bb.prize.business.highreward.model.TaskAd;
import com.bumptech.glide.Glide;
import com.mireto.app.R;

/**
 * Shows a task's guide: either the guide text of a task page, or a third-party task's picture,
 * texts and button, whose click goes to the given listener.
 */
public class AdDialog extends Dialog {
    private final ImageView imageView;
    private final TextView titleText;
    private final TextView contentText;
    private final TextView button;

    private AdDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_ad);
        imageView = findViewById(R.id.iv_ad_dialog_img);
        titleText = findViewById(R.id.tv_ad_dialog_title);
        contentText = findViewById(R.id.tv_ad_dialog_content);
        button = findViewById(R.id.tv_ad_dialog_btn);
        findViewById(R.id.iv_ad_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public AdDialog(Activity activity, String guideText) {
        this(activity);
        imageView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        contentText.setText(guideText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public AdDialog(Activity activity, TaskAd taskAd, View.OnClickListener listener) {
        this(activity);
        Glide.with(activity).load(taskAd.getImgUrl()).into(imageView);
        titleText.setText(taskAd.getThirdAdTitle());
        contentText.setText(taskAd.getThirdAdSubtitle());
        if (!TextUtils.isEmpty(taskAd.getThirdAdButtonText())) {
            button.setText(taskAd.getThirdAdButtonText());
        }
        button.setOnClickListener(listener);
    }
}
