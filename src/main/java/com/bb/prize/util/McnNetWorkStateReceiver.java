/*
 * Declares a broadcast receiver for network state changes whose onReceive currently takes no
 * action on any received Intent.
 */
package com.bb.prize.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

public class McnNetWorkStateReceiver extends BroadcastReceiver {
    public McnNetWorkStateReceiver() {
        new AtomicBoolean(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
