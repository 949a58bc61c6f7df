/*
 * A clickable text span that draws its text in one fixed color and passes taps to an optional
 * listener set through the public field.
 */
package com.bb.prize.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 *
 * 可点击的文字，用于修改文字颜色
 */

public class AgreementSpan extends ClickableSpan {

    public AgreementClickListener clickListener; // 回调接口
    private Context context;

    public AgreementSpan(Context mcontext, String widgetColor) {
        this.context = mcontext;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onSpanClicked();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so ClickableSpan's default link color and
        // underline are not applied.
        ds.setColor(Color.parseColor("#3f5ea5")); // 设置文本颜色
    }

    public interface AgreementClickListener {
        void onSpanClicked();
    }
}
