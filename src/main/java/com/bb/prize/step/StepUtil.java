/*
 * Derives displayed and rolled-over step totals from the stored walk step, the default and test
 * bonus steps, and a multiplier. It also keeps related counters in the same store: the day count,
 * the exchange count, the widget click flag and the limits. StepCounter broadcasts
 * getDisplayedSteps, while getStepsWithOffset gives only the part above the walked count, which
 * StepCounter saves as yesterday's extra before calling clearStepCounts. Changes to the default
 * steps call notifyUI, which starts StepService with a flag extra.
 */
package com.bb.prize.step;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dranero.util.LogUtils;
import com.dranero.util.StringUtils;

public class StepUtil {

    /**
     * 存储默认步数、测试步数的键
     */
    private static String defaultStepKey = "step_default";
    private static String testStepKey = "step_test";

    /**
     * 将两次存储的步数置为0
     */
    public static void clearStepCounts(Context context) {
        // Written as Integer so later reads with an int default succeed.
        SharedPrefsHelper.putValue(context, defaultStepKey, 0);
        SharedPrefsHelper.putValue(context, testStepKey, 0);
    }

    /**
     * 将默认步数置为0
     */
    public static void flushDefaultSteps(Context context) {
        // The Integer default selects getInt for this read.
        int keyContent = (int) SharedPrefsHelper.getValue(context, defaultStepKey, 0);
        if (keyContent != 0) {
            SharedPrefsHelper.putValue(context, defaultStepKey, 0);
            // Notifies only when something changed, so no service start happens when the value is
            // already zero.
            notifyUI(context);
        }
    }

    /**
     * 重置今日已兑换
     */
    public static void resetTodayExchanged(Context context) {
        setTodayExchanged(context, 0);
    }

    public static int getStepsWithOffset(Context context) {
        int defaultContent = (int) SharedPrefsHelper.getValue(context, defaultStepKey, 0);
        int testContent = (int) SharedPrefsHelper.getValue(context, testStepKey, 0);
        int actualSteps = (int) StepPreferences.getWalkStep(context);
        float proportion = getStepProportion(context);

        // Multipliers below 1 are clamped to 1, so scaling never lowers the walked count.
        if (proportion < 1) {
            proportion = 1;
        }

        // Returns only the added part: default 1000, test 0, 500 walked and multiplier 1.5 give
        // 1000 + 750 - 500 = 1250.
        return defaultContent + testContent + (int) (actualSteps * proportion) - actualSteps;
    }


    public static int getMaxSteps(Context context) {
        return (int) SharedPrefsHelper.getValue(context, "step_max", 20000);
    }

    public static float getStepProportion(Context context) {
        return (float) SharedPrefsHelper.getValue(context, "step_proportion", 1f);
    }


    /**
     * 计算要显示的总步数
     */
    public static int getDisplayedSteps(Context context) {
        int defaultContent = (int) SharedPrefsHelper.getValue(context, defaultStepKey, 0);
        int testContent = (int) SharedPrefsHelper.getValue(context, testStepKey, 0);
        int actualSteps = (int) StepPreferences.getWalkStep(context);
        float proportion = getStepProportion(context);

        if (proportion < 1) {
            proportion = 1;
        }

        // The same inputs give 1000 + 0 + 750 = 1750 here, so the gap between this and
        // getStepsWithOffset is exactly the walked count.
        return defaultContent + testContent + (int) (actualSteps * proportion);
    }


    public static int getYesterdaySteps(Context context) {
        int stepYesterday = (int) SharedPrefsHelper.getValue(context, "yesterday_step", 0);
        int stepExtra = (int) SharedPrefsHelper.getValue(context, "step_yesterday_extra", 0);
        // Sum of the walked and extra parts that StepCounter saves at rollover.
        return stepYesterday + stepExtra;
    }

    public static void initDefaultSteps(Context context) {
        int defaultValue = (int) SharedPrefsHelper.getValue(context, defaultStepKey, 0);
        // Seeds the default only while it is zero, so calls after it is set change nothing.
        if (defaultValue == 0) {
            SharedPrefsHelper.putValue(context, defaultStepKey, 1000);
            notifyUI(context);
        }
    }

    public static boolean consumeWidgetClick(Context context) {
        String key = "step_widget_clicked";
        // Read-and-clear: returns true once per recorded click, then resets the flag.
        boolean clicked = (boolean) SharedPrefsHelper.getValue(context, key, false);
        if (clicked) {
            SharedPrefsHelper.putValue(context, key, false);
        }
        return clicked;
    }

    public static void notifyUI(Context context) {
        if (context == null) {
            return;
        }
        LogUtils.d("StepUtil", "notifyUI() 准备启动service");
        Intent intent = new Intent(context, StepService.class);
        intent.putExtra("step_notify_ui", true);
        try {
            // On Android O and later, startForegroundService is used to start the service; any
            // failure to start is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setDrinkProgress(Context context, String value) {
        String key = "drink_progress_content";
        String oldValue = (String) SharedPrefsHelper.getValue(context, key, "0/8");
        // Skips the write when the value is unchanged; the default only serves this comparison.
        if (!oldValue.equals(value)) {
            SharedPrefsHelper.putValue(context, key, value);
        }
    }

    public static void setMaxSteps(Context context, int steps) {
        SharedPrefsHelper.putValue(context, "step_max", steps);
    }

    public static void incrementStepDays(Context context) {
        // A missing counter defaults to 1, so the first increment stores 2.
        int days = (int) SharedPrefsHelper.getValue(context, "step_days", 1);
        SharedPrefsHelper.putValue(context, "step_days", days + 1);
    }

    public static void setStepsPerGold(Context context, int value) {
        SharedPrefsHelper.putValue(context, "step_of_one_gold", value);
    }

    public static void setStepProportion(Context context, float proportion) {
        SharedPrefsHelper.putValue(context, "step_proportion", proportion);
    }

    public static void recordWidgetClick(Context context, boolean value) {
        String timeKey = "step_widget_clicked_time";
        String lastTime = (String) SharedPrefsHelper.getValue(context, timeKey, "");
        String timeData = StringUtils.getDateString(System.currentTimeMillis());
        // Only the first call per getDateString value is recorded. Later calls with the same
        // string are ignored, even with a different value.
        if (!TextUtils.isEmpty(lastTime) && lastTime.equals(timeData)) {
            return;
        }
        SharedPrefsHelper.putValue(context, timeKey, timeData);
        SharedPrefsHelper.putValue(context, "step_widget_clicked", value);
    }


    public static void setTodayExchanged(Context context, int value) {
        SharedPrefsHelper.putValue(context, "step_today_exchanged", value);
    }

    public static void setYesterdayExtra(Context context, int value) {
        SharedPrefsHelper.putValue(context, "step_yesterday_extra", value);
    }

    public static void setYesterdaySteps(Context context, int value) {
        SharedPrefsHelper.putValue(context, "yesterday_step", value);
    }


}
