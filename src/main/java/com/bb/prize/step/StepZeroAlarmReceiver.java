package com.bb.prize.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mireto.app.Vo.AlarmEventVo;
import com.dranero.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the daily alarms that StepService sets (alarm_0_separate at midnight, alarm_6_separate
 * and alarm_18_separate), restarts StepService and tells the open pages which alarm fired.
 */
public class StepZeroAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"alarm_0_separate".equals(action) && !"alarm_6_separate".equals(action)
                && !"alarm_18_separate".equals(action)) {
            return;
        }
        LogUtils.d("StepZeroAlarmReceiver", "onReceive " + action);
        Intent stepService = new Intent(context, StepService.class);
        // StepService reads this extra to know it was started by the midnight alarm.
        stepService.putExtra("intent_alarm_0_separate", "alarm_0_separate".equals(action));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(stepService);
            } else {
                context.startService(stepService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new AlarmEventVo(action));
    }
}
