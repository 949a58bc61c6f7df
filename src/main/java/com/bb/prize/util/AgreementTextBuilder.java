package com.bb.prize.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bb.prize.adapter.CommonWebViewActivity;
import com.bb.prize.view.AgreementSpan;
import com.dranero.util.BaseConstants;
import com.mireto.app.McnApplication;
import com.mireto.app.R;

/**
 * The line under the login button: "登录即代表同意《用户协议》和《隐私政策》", each title opening its
 * page. As in the settings, app-check channels get the check versions of both pages.
 */
public class AgreementTextBuilder {

    public static void setAgreementText(final Context context, TextView textView) {
        boolean check = McnApplication.getInstance().isAppCheckEnabledForChannel();
        SpannableStringBuilder text = new SpannableStringBuilder("登录即代表同意");
        appendLink(context, text, context.getString(R.string.page_user_agreement),
                check ? BaseConstants.USER_AGREEMENT_CHECK : BaseConstants.CLOUD_AGREEMENT);
        text.append("和");
        appendLink(context, text, context.getString(R.string.page_user_privacy),
                check ? BaseConstants.USER_PRIVACY_CHECK : BaseConstants.USER_PRIVACY);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static void appendLink(final Context context, SpannableStringBuilder text, final String title, final String url) {
        AgreementSpan span = new AgreementSpan(context, "#3f5ea5");
        span.clickListener = new AgreementSpan.AgreementClickListener() {
            @Override
            public void onSpanClicked() {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        };
        int start = text.length();
        text.append("《").append(title).append("》");
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
