/*
 * Named typed accessors over SharedPrefsHelper for the counter's persisted state: the day's step
 * count, raw sensor offset and last reading, last elapsed realtime, the day string, and the clean,
 * shutdown and next-day flags. Each getter's default fixes the stored type, so the matching setter
 * must write the same type. Step values are stored as float and elapsed realtime as long.
 */
package com.bb.prize.step;

import static com.bb.prize.step.SharedPrefsHelper.getValue;
import static com.bb.prize.step.SharedPrefsHelper.putValue;

import android.content.Context;

public class StepPreferences {

    protected static boolean isCleanStep(Context context) {
        // Defaults to true, so on a fresh store the first sensor reading becomes the baseline.
        return (Boolean) getValue(context, "clean_step", true);
    }


    public static float getWalkStep(Context context) {
        return (Float) getValue(context, "walk_step_key", 0.0f);
    }

    protected static long getElapsedRealTime(Context context) {
        return (Long) getValue(context, "elapsed_real_time", 0L);
    }

    /**
     * Holds the last raw step-counter reading written by StepCounter, stored as a float.
     */
    public static float getLastSensorTime(Context context) {
        return (Float) getValue(context, "last_sensor_time", 0.0f);
    }

    protected static boolean isShutdown(Context context) {
        return (Boolean) getValue(context, "shutdown", false);
    }


    public static float getStepOffset(Context context) {
        return (Float) getValue(context, "step_offset", 0.0f);
    }


    public static String getStepToday(Context context) {
        // The empty default marks that no day has been recorded, which StepCounter treats as a
        // first run.
        return (String) getValue(context, "step_today", "");
    }


    public static boolean isNextDay(Context context) {
        return (boolean) getValue(context, "is_next_day", false);
    }

    protected static void setCleanStep(Context context, boolean value) {
        putValue(context, "clean_step", value);
    }

    /**
     * Uses the date string itself as the key and stores true under it; a null date writes nothing.
     */
    public static void markDateRecorded(Context context, String today) {
        if (today == null) {
            return;
        }
        putValue(context, today, true);
    }

    /**
     * Stored as a float; StepCounter passes an int that widens to it.
     */
    public static void setWalkStep(Context context, float value) {
        putValue(context, "walk_step_key", value);
    }

    protected static void setElapsedRealTime(Context context, long value) {
        putValue(context, "elapsed_real_time", value);
    }


    public static void setNextDay(Context context, boolean flag) {
        putValue(context, "is_next_day", flag);
    }

    public static void setLastSensorTime(Context context, float value) {
        putValue(context, "last_sensor_time", value);
    }

    protected static void setShutdown(Context context, boolean flag) {
        putValue(context, "shutdown", flag);
    }


    public static void setStepOffset(Context context, float value) {
        putValue(context, "step_offset", value);
    }


    protected static void setStepToday(Context context, String value) {
        putValue(context, "step_today", value);
    }

    protected static void setSupportStep(Context context, boolean support) {
        putValue(context, "is_support_step", support);
    }


}
