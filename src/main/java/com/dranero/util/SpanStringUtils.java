package com.dranero.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Texts with coloured (and bold) ranges. Ranges are clipped to the text.
 */
public class SpanStringUtils {

    public static SpannableString setStyleForegroundColor(String text, int start, int end, String color) {
        return setStyleForegroundColor(text, new SpannableStrVo(start, end, color));
    }

    public static SpannableString setStyleForegroundColor(String text, SpannableStrVo... ranges) {
        SpannableString span = new SpannableString(text);
        for (SpannableStrVo vo : ranges) {
            color(span, vo);
        }
        return span;
    }

    /**
     * Colours each range, and makes bold those that ask for it.
     */
    public static SpannableString setTextForegroundColorAndBold(String text, SpannableStrVo... ranges) {
        SpannableString span = new SpannableString(text);
        for (SpannableStrVo vo : ranges) {
            if (color(span, vo) && vo.bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), clip(vo.start, span), clip(vo.end, span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    private static boolean color(SpannableString span, SpannableStrVo vo) {
        int start = clip(vo.start, span);
        int end = clip(vo.end, span);
        if (start >= end) {
            return false;
        }
        span.setSpan(new ForegroundColorSpan(Color.parseColor(vo.color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    private static int clip(int index, SpannableString span) {
        return Math.max(0, Math.min(index, span.length()));
    }
}
