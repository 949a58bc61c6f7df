package com.dranero.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public class DateUtils {

    public static final String DATE_FORMAT_DEFAULT_24H = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MONTH_24H = "MM月dd日 HH:mm";

    /**
     * Now in the given pattern, for example "yyyyMMdd" gives "20240131".
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The time millis in the given pattern.
     */
    public static String formartDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Now plus the given number of days (negative for past days), in the given pattern.
     */
    public static String formatDateStrByNum(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Now plus the given number of days, in the given pattern.
     */
    public static String plusDay(int days, String pattern) {
        return formatDateStrByNum(days, pattern);
    }

    /**
     * A count in units of ten thousand from 10000 up: 9999 stays "9999", 12345 gives "1.2w".
     */
    public static String int2w(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(Locale.getDefault(), "%.1fw", num / 10000f);
    }
}
