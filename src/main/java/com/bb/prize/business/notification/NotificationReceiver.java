/*
 * Handles taps on the step notification, whose PendingIntent broadcasts here, and brings the app
 * to the front. If the app process is reported as not alive, it starts the launcher activity.
 * Otherwise it logs a click event and restarts the activity currently on top, falling back to
 * SplashActivity when no top activity name is available. The launcher and splash routes carry
 * NOTIFY=true; the top-activity route does not.
 */
package com.bb.prize.business.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mireto.app.McnApplication;
import com.bb.prize.activity.SplashActivity;
import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.AppOperationUtils;
import com.dranero.util.LogUtils;

public class NotificationReceiver extends BroadcastReceiver {

    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.d("NotificationReceiver", "进入到通知的receiver----");

        // An isAppAlive result of 0 is taken to mean the process is not running; any other value
        // takes the top-activity path.
        if(AppOperationUtils.isAppAlive(context, McnApplication.getInstance().getPackageName()) == 0){
            //app进程关闭
            LogUtils.d("NotificationReceiver", "isAppAlive----");
            //直接打开主页
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.putExtra("NOTIFY", true);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        }else{

            String activityName = AppOperationUtils.getTopActivity(context);
            LogUtils.d("NotificationReceiver", activityName);

            if(activityName != null){
                Intent activityIntent = new Intent();
                activityIntent.setClassName(context, activityName);

                //通知打开按钮打开页面埋点
                try {
                    BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    clickVo.setReferer("page_home");
                    clickVo.setSource("page_home");
                    clickVo.setButtonType("button_walk_notify");
                    // This passes the receiver's own Context class, and page and referer are fixed
                    // to page_home, so the event does not describe the actual top page.
                    clickVo.setPageClazz(context.getClass());
                    BuryingPointConstantUtils.buttonClick(context, clickVo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                // startActivity to work here.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(activityIntent);
            }else{
                Intent splashIntent = new Intent(context, SplashActivity.class);
                splashIntent.putExtra("NOTIFY", true);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(splashIntent);
            }

        }
    }
}
