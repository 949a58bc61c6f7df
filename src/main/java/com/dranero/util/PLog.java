package com.dranero.util;

import android.util.Log;

/**
 * Logging with fixed tags: pi for process/lifecycle traces, ci for web and ad flow traces, i with a
 * tag of the caller's choosing.
 */
public class PLog {

    private static final String TAG_PROCESS = "PLog_process";
    private static final String TAG_CONTENT = "PLog_content";

    public static void pi(String msg) {
        Log.i(TAG_PROCESS, String.valueOf(msg));
    }

    public static void ci(String msg) {
        Log.i(TAG_CONTENT, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
