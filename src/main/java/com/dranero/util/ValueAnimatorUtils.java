package com.dranero.util;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

/**
 * Keeps animations running when the developer option "animator duration scale" is off (0),
 * which would otherwise end every ValueAnimator at once.
 */
public class ValueAnimatorUtils {

    public static void resetDurationScale() {
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            if (field.getFloat(null) == 0f) {
                field.setFloat(null, 1f);
            }
        } catch (Throwable e) {
            LogUtils.e("ValueAnimatorUtils", "resetDurationScale: " + e);
        }
    }
}
