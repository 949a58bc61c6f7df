/*
 * Formats the current time with a caller-supplied pattern, keeping one SimpleDateFormat per thread
 * that is reused across calls, so no two threads share a formatter instance.
 */
package com.bb.prize.step;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateFormatter {

    private static ThreadLocal<SimpleDateFormat> formatters = new ThreadLocal<>();

    public static String format(String format) {
        SimpleDateFormat formatter = getFormatter();
        // The pattern is reapplied on each call because the cached instance keeps whatever pattern
        // the last caller on this thread set.
        formatter.applyPattern(format);
        Date date = new Date(System.currentTimeMillis());
        return getFormatter().format(date);
    }

    private static SimpleDateFormat getFormatter() {
        SimpleDateFormat formatter = formatters.get();
        if (formatter == null) {
            formatter = new SimpleDateFormat();
            formatters.set(formatter);
        }
        return formatter;
    }
}
