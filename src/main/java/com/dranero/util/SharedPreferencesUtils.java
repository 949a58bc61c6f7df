package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mireto.app.McnApplication;

/**
 * The app's default preferences file "mcn_sp". The put...WithApply methods write in the
 * background (apply); the plain put methods write at once (commit).
 */
public class SharedPreferencesUtils {

    public static final String SP_NAME = "mcn_sp";

    private static SharedPreferences sp() {
        return McnApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static void putBooleanWithApply(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putIntWithApply(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLongWithApply(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putStringWithApply(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
