/*
 * Broadcast receiver whose onReceive body is empty, so received intents trigger no action.
 */
package com.bb.prize.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AddAppWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
