package com.bb.prize.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bb.prize.adapter.CommonWebViewActivity;
import com.dranero.util.BaseConstants;
import com.dranero.util.SharedPreferencesUtils;
import com.mireto.app.R;

/**
 * The user agreement and privacy policy, asked before first use. Agreeing stores
 * "share_key_agreement" = true; either button closes the dialog, and the opener decides on dismiss
 * what follows.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView content = findViewById(R.id.tv_agreement_content);
        String userAgreement = getContext().getString(R.string.agreement_user_title);
        String privacy = getContext().getString(R.string.agreement_privacy_title);
        SpannableStringBuilder text = new SpannableStringBuilder(getContext().getString(R.string.agreement_content_start));
        appendLink(text, userAgreement, BaseConstants.CLOUD_AGREEMENT);
        text.append(getContext().getString(R.string.agreement_content_and));
        appendLink(text, privacy, BaseConstants.USER_PRIVACY);
        text.append(getContext().getString(R.string.agreement_content_end));
        content.setText(text);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.tv_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.putBooleanWithApply("share_key_agreement", true);
                dismiss();
            }
        });
        findViewById(R.id.tv_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Appends "《title》" that opens the page at url.
     */
    private void appendLink(SpannableStringBuilder text, final String title, final String url) {
        AgreementSpan span = new AgreementSpan(getContext(), "#3f5ea5");
        span.clickListener = new AgreementSpan.AgreementClickListener() {
            @Override
            public void onSpanClicked() {
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                getContext().startActivity(intent);
            }
        };
        int start = text.length();
        text.append("《").append(title).append("》");
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
