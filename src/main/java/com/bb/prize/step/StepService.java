/*
 * Long-running service that counts steps from the hardware step counter and keeps the step
 * notification up. onCreate schedules three daily repeating alarms to StepZeroAlarmReceiver
 * (00:00, 06:00 and 18:00 in GMT+8) and reads the notification settings. It also registers a
 * StepCounter as the sensor listener and starts ReportStepInfoService. Clients bound through the
 * binder register StepCallBack objects in mCallbacks, which is handed to StepCounter.
 * onStartCommand then acts on intent extras that toggle the notification, ask StepCounter to
 * rebroadcast, or mark an alarm or boot start.
 */
package com.bb.prize.step;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.bb.prize.aidl.StepCallBack;
import com.bb.prize.aidl.StepManager;
import com.bb.prize.business.notification.StepNotificationBuilder;
import com.dranero.util.LogUtils;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class StepService extends Service {
    private SensorManager sensorManager;
    private StepCounter stepCounter;
    public static AtomicBoolean running = new AtomicBoolean(false);
    private StepNotificationBuilder stepNotification;
    /**
     * Request code for the midnight alarm's PendingIntent; it starts at 0 and is incremented after
     * each use.
     */
    private int requestCode;

    /**
     * Filled from the start intent's extras in onStartCommand; registerSensorListener hands these
     * flags to StepCounter.
     */
    private boolean fromMidnightAlarm = false;
    private boolean fromBoot = false;
    /**
     * firstRun makes onStartCommand show the notification once; notifyEnabled and appChecked are
     * loaded from shared preferences in onCreate.
     */
    private boolean firstRun, notifyEnabled, appChecked = false;
    /**
     * RemoteCallbackList drops callbacks whose process has died, so dead clients need no explicit
     * removal.
     */
    private final RemoteCallbackList<StepCallBack> mCallbacks = new RemoteCallbackList<>();

    private final Binder binder = new StepManager.StepManagerStub() {
        @Override
        public void registerCallBack(StepCallBack cb) throws RemoteException {
            // May run on a binder thread; RemoteCallbackList.register is thread-safe.
            mCallbacks.register(cb);
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d("StepService--->", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set started state
        firstRun = true;

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Rescheduling on each onCreate replaces any earlier alarm with a matching PendingIntent
        // (same request code, action and target).
        scheduleMidnightAlarm();// 开启零点广播
        scheduleMorningAlarm();// 开启早晨6点广播广播
        scheduleEveningAlarm();// 开启晚上齐全18：00广播
        LogUtils.d("StepService--->", "onCreate");
        //获取SharePreferences
        appChecked = (Boolean) SharedPrefsHelper.getValue(this, "app_is_check", true);
        notifyEnabled = (Boolean) SharedPrefsHelper.getValue(this, "notify_open_key", true);
        //实例化步数通知栏对象
        stepNotification = new StepNotificationBuilder(this);
        stepNotification.setNotifyEnabled(notifyEnabled);//默认打开
        //通过传感器获取步数信息
        startStepTracking();
        Log.d("StepService--->", "onCreate 进程名:" + Thread.currentThread().getName());

        try {
            // ReportStepInfoService binds back to this service and registers for step updates;
            // start failures are only printed.
            startService(new Intent(this, ReportStepInfoService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("StepService--->", "onStartCommand :" + intent);
        // A step_show_notify extra only toggles the notification and returns, skipping the
        // firstRun display and the alarm and boot flags.
        if (intent != null && intent.hasExtra("step_show_notify")) {
            LogUtils.d("StepService--->", "STEP_SHOW_NOTIFY");

            notifyEnabled = intent.getBooleanExtra("step_show_notify", true);
            showNotify(notifyEnabled, appChecked);
            return START_STICKY;
        }

        // The first ordinary start shows the notification using the preference values read in
        // onCreate.
        if (firstRun) {

            showNotify(notifyEnabled, appChecked);
            firstRun = false;
        }

        // When step_notify_ui is true, StepCounter resends the current steps; the alarm and boot
        // extras are not read on this path.
        if (intent != null && intent.hasExtra("step_notify_ui")) {
            boolean needExra = intent.getBooleanExtra("step_notify_ui", false);

            if (needExra && stepCounter != null) {
                stepCounter.broadcastSteps();


            }
            LogUtils.d("StepService--->", "STEP_NOTIFY_UI");
            return START_STICKY;
        }

        // Any other intent overwrites both flags, so an extra absent from the intent resets its
        // flag to false.
        if (intent != null) {
            // 是否是从零点广播启动
            fromMidnightAlarm = intent.getBooleanExtra("intent_alarm_0_separate", false);
            fromBoot = intent.getBooleanExtra("intent_boot_completed", false);
        }

        // START_STICKY makes the system recreate the service after it is killed, possibly with a
        // null intent, which the null checks above handle.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("StepService--->", "onDestroy ");
        // Nothing needs releasing when no sensor was available and no counter was created.
        if (stepCounter != null) {
            stepCounter.unregisterTimeReceiver();
            sensorManager.unregisterListener(stepCounter);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d("StepService--->", "onUnbind ");
        return super.onUnbind(intent);
    }

    /**
     * 注册传感器监听器
     */
    private void registerSensorListener() {
        //假设调用次接口说明就是支持计步的,保存状态以方便在设置中查看是否支持计步
        StepPreferences.setSupportStep(this, true);
        // An existing counter only gets its restart flags updated and is not registered again.
        if (stepCounter != null) {
            stepCounter.setRestartState(fromMidnightAlarm, fromBoot);
            LogUtils.d("StepService--->", "mStepCounter!=null");
        } else {
            Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            stepCounter = new StepCounter(this, fromMidnightAlarm, fromBoot);
            stepCounter.setNotification(stepNotification);
            stepCounter.setCallbacks(mCallbacks);
            // appChecked goes to StepCounter.setNotifyEnabled, while notifyEnabled goes to the
            // notification builder.
            stepCounter.setNotifyEnabled(appChecked);
            //注册监听
            sensorManager.registerListener(stepCounter, countSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * 判断是否有传感器
     */
    private boolean hasStepSensor() {
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        PackageManager packageManager = getPackageManager();
        boolean hasHardwareFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        // Requires both the sensor object and the declared system feature.
        return (countSensor != null && hasHardwareFeature);
    }

    /**
     * 开始监听步数
     */
    private void startStepTracking() {
        updateSensorListener();
    }


    /**
     * 显示通知
     */
    private void showStepNotification(boolean started) {
        LogUtils.d("StepService--->", "showStepNotify-----" + started);
        // If building the notification throws, notification stays null, and the resulting
        // startForeground failure is caught below.
        int currentSteps = StepUtil.getDisplayedSteps(this);
        Notification notification = null;
        try {
            notification = stepNotification.buildNotification(String.valueOf(currentSteps), started);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Integer.MIN_VALUE is the id that showNotify cancels. Below Android 8.0 this
                // method posts nothing itself.
                startForeground(Integer.MIN_VALUE, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否支持计步,以注册/反注册计步监听器
     */
    private void updateSensorListener() {
        // TYPE_STEP_COUNTER exists from API 19 (KitKat), so older devices are marked unsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasStepSensor()) {
            LogUtils.d("StepService--->", "addStepCounterListener");
            registerSensorListener();
        } else {
            LogUtils.d("StepService--->", "NO _ addStepCounterListener");
            StepPreferences.setSupportStep(this, false);
        }
    }

    /**
     * 零点广播
     */
    public void scheduleMidnightAlarm() {
        Intent intentAlarm = new Intent(this, StepZeroAlarmReceiver.class);
        intentAlarm.setAction("alarm_0_separate");

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode++,
                intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerTime = SystemClock.elapsedRealtime();

        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The fields set below are read in GMT+8, so the target is midnight there, whatever the
        // device's time zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 设置目标时间每天24点
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();

        // Example: at 23:30 GMT+8, today's 00:00 has passed, so tomorrow's is used; diffTime is
        // then 1,800,000 ms. If systemTime equals the target exactly, diffTime is 0 and the alarm
        // is due at once.
        if (systemTime > selectTime) {
            // 如果当前时间已经大于今天目标时间点，则使用明天
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }

        // 计算现在离目标时间的时间差
        long diffTime = selectTime - systemTime;
        // The wall-clock gap is added to elapsedRealtime because the alarm runs on the elapsed
        // clock, which ignores wall-clock changes.
        triggerTime = triggerTime + diffTime;

        // 使用AlarmManger进行广播的定时发送
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            // 每天的间隔时间:24小时
            long intervalMillis = 24 * 60 * 60 * 1000;
            // 到目标时间后每隔24小时发出广播
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, intervalMillis, pendingIntent);
        }
    }


    /**
     * 晚上6点广播
     */
    public void scheduleEveningAlarm() {
        Intent intentAlarm = new Intent(this, StepZeroAlarmReceiver.class);
        intentAlarm.setAction("alarm_18_separate");

        // The fixed request code means rescheduling replaces this alarm rather than adding
        // another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 88888,
                intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerTime = SystemClock.elapsedRealtime();

        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 设置目标时间每天
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();

        if (systemTime > selectTime) {
            // 如果当前时间已经大于今天目标时间点，则使用明天
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }

        // 计算现在离目标时间的时间差
        long diffTime = selectTime - systemTime;
        triggerTime = triggerTime + diffTime;

        // 使用AlarmManger进行广播的定时发送
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so an alarm that falls due during sleep is
        // delivered at the next wake-up. Repeating alarms are inexact from API 19.
        if (alarmManager != null) {
            // 每天的间隔时间:24小时
            long intervalMillis = 24 * 60 * 60 * 1000;
            // 到目标时间后每隔24小时发出广播
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerTime, intervalMillis, pendingIntent);
        }
    }

    /**
     * 早晨6点广播
     */
    public void scheduleMorningAlarm() {
        Intent intentAlarm = new Intent(this, StepZeroAlarmReceiver.class);
        intentAlarm.setAction("alarm_6_separate");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 66666,
                intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerTime = SystemClock.elapsedRealtime();

        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 设置目标时间每天
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectTime = calendar.getTimeInMillis();

        if (systemTime > selectTime) {
            // 如果当前时间已经大于今天目标时间点，则使用明天
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }

        // 计算现在离目标时间的时间差
        long diffTime = selectTime - systemTime;
        triggerTime = triggerTime + diffTime;

        // 使用AlarmManger进行广播的定时发送
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            // 每天的间隔时间:24小时
            long intervalMillis = 24 * 60 * 60 * 1000;
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerTime, intervalMillis, pendingIntent);
        }
    }

    /**
     * appIsCheck is passed to buildNotification as its started flag.
     */
    public void showNotify(boolean notifyEnabled, boolean appIsCheck) {
        Log.d("StepService--->", "showNotify: " + notifyEnabled + "-" + appIsCheck);
        stepNotification.setNotifyEnabled(notifyEnabled);
        if (notifyEnabled) {
            showStepNotification(appIsCheck);
        } else {
            NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Cancels the foreground id Integer.MIN_VALUE and the id one above it.
            nManager.cancel(Integer.MIN_VALUE);
            nManager.cancel(-2147483647);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Leaves the foreground state and removes its notification.
                stopForeground(true);
            }
        }
    }


}
