package com.bb.prize.step.prefercene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the named private preference file that the step figures are kept in. Returns null when
 * there is no context to open it from.
 */
public class PreferenceStore {

    public static SharedPreferences getPreferences(Context context, String name) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
