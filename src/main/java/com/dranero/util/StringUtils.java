package com.dranero.util;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers for dates, amounts and links.
 */
public class StringUtils {

    /**
     * The trailing text of the loading messages ("正在加载" + this). The tag names the caller; every
     * caller gets the same ellipsis.
     */
    public static String getSimpleStr(String tag) {
        return "...";
    }

    /**
     * The date of the millis as "yyyy-MM-dd".
     */
    public static String getDateString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getLocalFormatData() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * The value of a query parameter of the link, or "" without it.
     */
    public static String parseUrlKey(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            String value = Uri.parse(url).getQueryParameter(key);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Links with the query after a "#" fragment (single-page web apps).
        int index = url.indexOf(key + "=");
        while (index > 0) {
            char before = url.charAt(index - 1);
            if (before == '?' || before == '&') {
                int start = index + key.length() + 1;
                int end = url.indexOf('&', start);
                return end < 0 ? url.substring(start) : url.substring(start, end);
            }
            index = url.indexOf(key + "=", index + 1);
        }
        return "";
    }

    /**
     * The number rounded half up to the given decimals, always showing them: 12.5 with 2 gives
     * "12.50".
     */
    public static String keepTwoDecimalDigits(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Whether the first number is greater than the second. Text that is not a number counts as 0.
     */
    public static boolean compareStringNumber(String first, String second) {
        return toNumber(first).compareTo(toNumber(second)) > 0;
    }

    private static BigDecimal toNumber(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
