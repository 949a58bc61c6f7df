package com.dranero.util;

import android.util.Log;

/**
 * Tagged logging to logcat.
 */
public class LogUtils {

    public LogUtils() {
    }

    /**
     * Logs the creation of the owner (a screen), under its class name.
     */
    public LogUtils(Object owner) {
        d(owner.getClass().getSimpleName(), "created");
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
