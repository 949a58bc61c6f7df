package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file of its own, so that it can be cleared as a whole (clearAll) without
 * touching other settings.
 */
public class CanClearSpUtils {

    private final SharedPreferences sp;

    private CanClearSpUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static CanClearSpUtils getInstance(Context context, String spName) {
        return new CanClearSpUtils(context, spName);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putLongWithApply(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBooleanWithApply(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clearAll() {
        sp.edit().clear().apply();
    }
}
