/*
 * Offers two static entry points that take a Context or an Activity; both bodies are empty.
 */
package com.bb.prize.helper;

import android.app.Activity;
import android.content.Context;

public class ActivityContextHelper {
    public static void prepareContext(Context context) {
    }

    public static void prepareActivity(Activity activity) {
    }
}
