/*
 * Starts StepService on any broadcast with a non-null action, unless the service is already
 * running. From Android 8.0 (API 26) on, it starts the service as a foreground service.
 */
package com.bb.prize.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dranero.util.LogUtils;
import com.dranero.util.Utils;

public class StepBootCompleteReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // When the service is already running, nothing is started, whatever the action.
        if (Utils.isServiceRunning(context, StepService.class.getName())) {
            LogUtils.d("StepBootCompleteReceiver", "StepService is Alive");
        } else {
            LogUtils.d("StepBootCompleteReceiver", "收到开机完成广播，准备启动stepservice");
            String action = intent.getAction();
            // A broadcast without an action starts nothing.
            if (action == null) {
                return;
            }
            // Any exception from the start call is printed and swallowed.
            try {

                Intent stepService = new Intent(context, StepService.class);
                // 8.0 及以上以前台服务方式启动
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(stepService);
                } else {
                    context.startService(stepService);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
