package com.bb.prize.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.app.Vo.StepTipWord;

import java.util.List;

/**
 * One line of walking tips under the step ring. The tips take turns every three seconds while
 * the view is attached.
 */
public class StepTipsView extends LinearLayout {
    private final TextView tipText;
    private List<StepTipWord> tips;
    private int current;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            if (tips != null && tips.size() > 1) {
                current = (current + 1) % tips.size();
                showCurrent();
                postDelayed(this, 3000);
            }
        }
    };

    public StepTipsView(Context context) {
        this(context, null);
    }

    public StepTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        tipText = new TextView(context);
        tipText.setTextSize(12);
        tipText.setSingleLine(true);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setNightorLight(false);
    }

    public void setData(List<StepTipWord> words) {
        tips = words;
        current = 0;
        showCurrent();
        removeCallbacks(nextTip);
        postDelayed(nextTip, 3000);
    }

    public void setNightorLight(boolean night) {
        tipText.setTextColor(night ? Color.WHITE : Color.parseColor("#666666"));
    }

    private void showCurrent() {
        if (tips != null && current < tips.size() && tips.get(current) != null) {
            tipText.setText(tips.get(current).getWord());
        } else {
            tipText.setText("");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(nextTip);
        postDelayed(nextTip, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(nextTip);
    }
}
