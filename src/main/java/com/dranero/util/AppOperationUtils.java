package com.dranero.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether the app's task is alive, and which activity is on top.
 */
public class AppOperationUtils {

    /**
     * 1 when the package's activity is on top of the front task, 2 when a task of the package
     * runs behind, 0 when none runs.
     */
    @SuppressWarnings("deprecation")
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
        if (tasks == null) {
            return 0;
        }
        for (int i = 0; i < tasks.size(); i++) {
            ComponentName top = tasks.get(i).topActivity;
            ComponentName base = tasks.get(i).baseActivity;
            if (i == 0 && top != null && packageName.equals(top.getPackageName())) {
                return 1;
            }
            if ((top != null && packageName.equals(top.getPackageName()))
                    || (base != null && packageName.equals(base.getPackageName()))) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * The class name of the activity on top of the front task, or null.
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
