/*
 * Chooses which screen to open when its broadcast arrives, records the click with
 * StepUtil.recordWidgetClick, and starts that screen. A broadcast carrying the StepWidgetReceiver
 * extra opens DrinkActivity. Otherwise, the result of AppOperationUtils.isAppAlive decides between
 * the package's launch intent and the current top activity, with SplashActivity used when no top
 * activity name is found.
 */
package com.bb.prize.business.widget.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mireto.app.McnApplication;
import com.bb.prize.activity.SplashActivity;
import com.bb.prize.business.drink.DrinkActivity;
import com.bb.prize.step.StepUtil;
import com.dranero.util.AppOperationUtils;
import com.dranero.util.LogUtils;

public class StepWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launchIntent;
        // Only the key's presence matters; its value is never read.
        if (intent != null && intent.hasExtra("StepWidgetReceiver")) {
            launchIntent = new Intent(context, DrinkActivity.class);
            launchIntent.putExtra("from", 1);
            // NEW_TASK is needed because a receiver's context has no activity task to start into.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            LogUtils.d("StepWidgetReceiver", "进入到通知的receiver----");
            // A result of 0 takes the launch-intent path with CLEAR_TOP; any other value tries the
            // top activity.
            if (AppOperationUtils.isAppAlive(context, McnApplication.getInstance().getPackageName()) == 0) {
                LogUtils.d("StepWidgetReceiver", "isAppAlive----");
                launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                String name = AppOperationUtils.getTopActivity(context);
                if (name != null) {
                    launchIntent = new Intent();
                    launchIntent.setClassName(context, name);
                } else {
                    launchIntent = new Intent(context, SplashActivity.class);
                }
                // setFlags replaces any flags already on the intent rather than adding to them.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        // Runs on every path before the activity starts.
        StepUtil.recordWidgetClick(context, true);
        context.startActivity(launchIntent);
    }
}
