/*
 * Reads and writes typed values in the "step_shared_data" store obtained from PreferenceStore. The
 * runtime type of the default or value picks which typed getter or putter runs, so a key must be
 * read with a default of the same type it was written with. Exceptions are printed and swallowed
 * rather than passed to callers.
 */
package com.bb.prize.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.bb.prize.step.prefercene.PreferenceStore;

public class SharedPrefsHelper {

    public static boolean hasKey(Context context, String key) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context, "step_shared_data");
        if (preferences == null) {
            return false;
        }
        return preferences.contains(key);
    }

    /**
     * Returns defaultValue unchanged in three cases: its type is none of the five handled ones,
     * the store is null, or any other exception occurs, such as the key holding a value of another
     * type.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        Object result = defaultValue;
        try {
            SharedPreferences preferences = PreferenceStore.getPreferences(context, "step_shared_data");
            if (defaultValue instanceof String) {
                result = preferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                result = preferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                result = preferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                result = preferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                result = preferences.getLong(key, (Long) defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes asynchronously through apply. Any type outside the five handled ones is stored as its
     * toString() text, so reading it back needs a String default.
     */
    public static void putValue(Context context, String key, Object value) {
        try {
            SharedPreferences preferences = PreferenceStore.getPreferences(context, "step_shared_data");
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
