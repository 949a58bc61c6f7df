package com.bb.prize.task.cpa;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the third-party CPA task platform (the "YuYueTuiCpa" hot action on the Mine tab).
 * The platform's SDK is not part of the build: opening it only tells the user that no CPA task
 * is available.
 */
public class CpaTaskHelper {

    private static final String TAG = "CpaTaskHelper";

    public static void open(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Log.d(TAG, "CPA task platform stand-in opened from " + activity.getClass().getSimpleName());
        Toast.makeText(activity, "暂无可领取的任务", Toast.LENGTH_SHORT).show();
    }
}
