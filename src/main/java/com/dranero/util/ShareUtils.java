package com.dranero.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mireto.app.McnApplication;

/**
 * Instance access to the app's default preferences file "mcn_sp" (the same file as
 * SharedPreferencesUtils). Missing strings read as "", missing longs as 0.
 */
public class ShareUtils {

    private final SharedPreferences sp;

    public ShareUtils() {
        sp = McnApplication.getInstance().getSharedPreferences(SharedPreferencesUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public long getLongValue(String key) {
        return sp.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
