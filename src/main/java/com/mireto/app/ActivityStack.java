/*
 * Keeps a process-wide stack of weak references to activities so the newest entry serves as the
 * current activity and the whole set can be finished at once. Activities are pushed on creation
 * and removed on destruction by the application's lifecycle callbacks. Weak references let a
 * destroyed activity be collected even if its entry lingers. The stack is static and created on
 * first push; finishing all clears it and drops the singleton, so the next getInstance builds a
 * new object.
 */
package com.mireto.app;

import android.app.Activity;
import android.content.Context;

import com.dranero.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * activity堆栈
 */
public class ActivityStack {

    /**
     * Stays null until the first push; getTopActivity and finishAllActivities treat null as empty.
     */
    private static Stack<WeakReference<Activity>> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static Stack<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    /**
     * 单一实例
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    @SuppressWarnings("ConstantConditions")
    public Activity getTopActivity() {
        try {
            // Returns null when the stack is empty or when the newest activity has already been
            // garbage collected.
            return activityStack != null && !activityStack.empty() ? activityStack.lastElement().get() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 结束指定的Activity
     */
    public void remove(Activity activity) {
        if (activity == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            // Matches by identity and removes only the first matching entry; if none matches, the
            // activity is still finished below.
            if (activityStack.get(i).get() == activity) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            activityStack.remove(position);
        }

        // Avoids a second finish call for an activity that is already on its way out.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                Activity activity = activityStack.get(i).get();
                LogUtils.d("AppManager", "=========finishAllActivity()===i:" + i + " activity:" + activity);
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        // Cleared only after the loop, so the entries stay in place while the loop reads them by
        // index.
        activityStack.clear();
        // Dropping the instance makes the next getInstance create a new object; the static stack
        // itself remains, now empty.
        instance = null;
    }

    /**
     * Both parameters are unused; any exception from finishing is printed and swallowed so the
     * caller continues.
     */
    void closeAll(Context context, boolean needResetHomeActivity) {
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
