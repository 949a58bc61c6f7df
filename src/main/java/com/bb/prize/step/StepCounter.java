/*
 * Turns the cumulative hardware step counter into a daily step count. The constructor restores
 * persisted state, detects a reboot, registers for time broadcasts and checks for a new day. Each
 * sensor event then rebases the offset if needed, computes today's steps as reading minus offset,
 * persists them, rechecks the date and pushes the displayed total to the remote callbacks and the
 * notification. A day rollover sets cleanPending so that the next reading becomes the new
 * baseline. The receiver registered in the constructor stays registered until
 * unregisterTimeReceiver is called.
 */
package com.bb.prize.step;

import static com.bb.prize.step.StepPreferences.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bb.prize.aidl.StepCallBack;
import com.bb.prize.business.notification.StepNotificationBuilder;
import com.dranero.util.LogUtils;

public class StepCounter implements SensorEventListener {
    private final Context context;
    private StepNotificationBuilder notification;
    /**
     * bootFlag forces the next checkDateChange to run its rollover even on the same date;
     * shutdownFlag only feeds the reboot decision in the constructor.
     */
    private boolean bootFlag, shutdownFlag;
    /**
     * stepOffset is the raw sensor reading that counts as zero steps today, so stepsToday equals
     * reading minus stepOffset.
     */
    private int stepsToday, stepOffset;
    /**
     * When true, the next sensor reading recomputes the offset so the saved count continues after
     * the counter restarted.
     */
    private boolean wasShutdown;
    private String todayDate;
    private RemoteCallbackList<StepCallBack> callbacks;
    private boolean notifyEnabled = true;
    private boolean cleanPending; // 跨天标记
    /**
     * Stays true until the first sensor event, so shouldRecalibrate compares only that first
     * reading with the last stored one.
     */
    private boolean firstReading = true;

    private BroadcastReceiver timeReceiver;

    public StepCounter(Context context, boolean boot, boolean shutdown) {
        this.context = context;
        bootFlag = boot;
        shutdownFlag = shutdown;

        // 初始化状态
        stepsToday = (int) getWalkStep(context);
        cleanPending = isCleanStep(context);
        todayDate = getStepToday(context);
        stepOffset = (int) getStepOffset(context);
        wasShutdown = isShutdown(context);

        // The stored elapsed realtime exceeds the current one only if that clock restarted; for
        // example, 900000 ms saved but 30000 ms now means a reboot happened in between.
        boolean rebooted = isRebooted();
        // Any of these sets the persisted shutdown flag, so unless a clean is pending, the first
        // reading rebases through updateOffset instead of trusting the old offset.
        if (shutdownFlag || rebooted || wasShutdown) {
            wasShutdown = true;
            setShutdown(context, true);
        }

        registerTimeReceiver();
        // Runs the rollover at once if the stored day differs from today or a boot was flagged.
        checkDateChange();
    }

    /**
     * 将步数偏移量重新校准到当前读数，并清除步数。
     */
    private void resetBaseline(int currentReading) {
        // Only the in-memory count is zeroed here; onSensorChanged persists it afterwards through
        // setWalkStep.
        stepsToday = 0;
        stepOffset = currentReading;
        setStepOffset(context, currentReading);
        cleanPending = false;
        setCleanStep(context, false);
    }

    /**
     * 当检测到日期变化时，计算并持久化“昨日步数”等统计数据。
     */
    private synchronized void checkDateChange() {
        String today = currentDate();
        // Returns early on the same day unless bootFlag is set, so a flagged boot runs the full
        // rollover without a date change. An empty stored date never equals today, so a first run
        // also proceeds.
        if (today.equals(todayDate) && !bootFlag) return;

        // The actual rebaseline waits for the next sensor reading, because the raw count is known
        // only there.
        cleanPending = true;
        setCleanStep(context, true);
        wasShutdown = false;
        setShutdown(context, false);
        shutdownFlag = false;
        bootFlag = false;

        // 昨日步数
        int yesterdaySteps = (int) getWalkStep(context);
        StepUtil.setYesterdaySteps(context, yesterdaySteps);

        // Likewise computed before clearStepCounts wipes the default and test steps that it sums.
        int yesterdayExtra = StepUtil.getStepsWithOffset(context);
        StepUtil.setYesterdayExtra(context, yesterdayExtra);

        StepUtil.resetTodayExchanged(context);

        // 已有记录日期时：标记跨天，清空额外步数并累加天数。
        if (!TextUtils.isEmpty(todayDate)) {
            StepPreferences.setNextDay(context, true);
            StepUtil.clearStepCounts(context);

            StepUtil.incrementStepDays(context);
        }

        todayDate = currentDate();
        setStepToday(context, todayDate);
        stepsToday = 0;
        setWalkStep(context, 0);
        LogUtils.d("StepService--->", "dateChangeCleanStep " + stepsToday);
        if (callbacks != null) {
            int N = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    StepCallBack broadcastItem = callbacks.getBroadcastItem(i);
                    broadcastItem.onStepsUpdated(stepsToday);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                callbacks.finishBroadcast();
            }
        }
        if (notification != null) {
            try {
                notification.buildNotification(String.valueOf(stepsToday), notifyEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String currentDate() {
        return DateFormatter.format("yyyy-MM-dd");
    }

    private void registerTimeReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_TIME_TICK);
        intentfilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentfilter.addAction(Intent.ACTION_DATE_CHANGED);
        // The receiver object is created once and reused if registration runs again.
        if (timeReceiver == null) {
            timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // TIME_TICK arrives every minute, so a midnight crossing is noticed within
                    // about a minute even without sensor events.
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
                            || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                            || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                        checkDateChange();
                    }
                }
            };
        }
        context.registerReceiver(timeReceiver, intentfilter);
    }

    private void updateOffset(int currentSensorSteps) {
        // Picks the offset so the current reading maps to the saved count: with 300 steps saved
        // and a reading of 50 after a restart, the offset is -250, and a next reading of 60 yields
        // 310.
        stepOffset = currentSensorSteps - (int) getWalkStep(context);
        setStepOffset(context, stepOffset);
        wasShutdown = false;
        setShutdown(context, false);
    }

    /**
     * 首次读数判断是否需要校准偏移量。
     */
    private boolean shouldRecalibrate(int currentSensorSteps) {
        // A first reading below the last stored raw value means the counter restarted, for example
        // 20 against a stored 5000. Later readings never trigger recalibration here.
        boolean shouldRecal = firstReading && currentSensorSteps < getLastSensorTime(context);
        if (firstReading) {
            firstReading = false;
        }
        return shouldRecal;
    }


    private boolean isRebooted() {
        return getElapsedRealTime(context) > SystemClock.elapsedRealtime();
    }

    public void unregisterTimeReceiver() {
        if (context != null) {
            context.unregisterReceiver(timeReceiver);
        }
    }

    /**
     * 广播显示步数，并更新通知。
     */
    void broadcastSteps() {
        // Sends the scaled total from StepUtil, which includes bonus steps, not the raw
        // stepsToday.
        int steps = StepUtil.getDisplayedSteps(context);

        if (callbacks != null) {
            int N = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    StepCallBack broadcastItem = callbacks.getBroadcastItem(i);
                    broadcastItem.onStepsUpdated(steps);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callbacks.finishBroadcast();
        }

        if (notification != null) {
            try {
                notification.buildNotification(String.valueOf(steps), notifyEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    /**
     * The caller owns this list, and null turns off callback delivery. Broadcasts walk it through
     * beginBroadcast and finishBroadcast.
     */
    public void setCallbacks(RemoteCallbackList cb) {
        callbacks = cb;
    }

    public void setNotification(StepNotificationBuilder notification) {
        this.notification = notification;
    }

    /**
     * 配置引导及应用启动状态。
     */
    public void setRestartState(boolean boot, boolean shutdown) {
        bootFlag = boot;
        shutdownFlag = shutdown;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // TYPE_STEP_COUNTER reports steps since boot as a float, truncated here to an int.
            int currentSensorSteps = (int) event.values[0];

            // 先处理清理或校准。
            if (cleanPending) {
                resetBaseline(currentSensorSteps);
            } else if (wasShutdown || shouldRecalibrate(currentSensorSteps)) {
                updateOffset(currentSensorSteps);
            }

            // 相对传感器启动计算实际步数。
            stepsToday = (currentSensorSteps - stepOffset);
            // Goes negative when the reading falls below the offset, for example offset 5000 and
            // reading 100; the count then restarts at 0 with offset 100.
            if (stepsToday < 0) {
                resetBaseline(currentSensorSteps);
            }
            LogUtils.d("StepService--->", "onSensorChanged " + stepsToday);

            // 持久化进度。
            setWalkStep(context, stepsToday);
            // Saving the realtime and the raw reading lets the next start detect a reboot through
            // isRebooted and a counter reset through shouldRecalibrate.
            setElapsedRealTime(context, SystemClock.elapsedRealtime());
            setLastSensorTime(context, currentSensorSteps);

            // Runs after persisting, so a rollover here records this reading's count as
            // yesterday's and sets up the rebaseline for the next event.
            checkDateChange();
            broadcastSteps();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
