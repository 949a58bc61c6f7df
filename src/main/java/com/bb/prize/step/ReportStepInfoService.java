/*
 * Forwards step counts from StepService to the server. onCreate binds to StepService, and once
 * connected a StepChangeListener is registered through the AIDL StepManager interface. Each
 * onStepsUpdated compares the count with the last value saved under step_last_report_key and calls
 * reportSteps once it has grown by at least 10. The reporting flag keeps at most one post in
 * flight.
 */
package com.bb.prize.step;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.bb.prize.aidl.StepCallBack;
import com.bb.prize.aidl.StepManager;
import com.dranero.util.LogUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提交步数到服务器
 */
public class ReportStepInfoService extends Service {

    private StepManager stepRemote;
    /**
     * Holds bindService's result and is cleared when the connection is lost; onDestroy unbinds
     * only while it is true.
     */
    private boolean bound;
    private StepChangeListener stepListener;

    /**
     * Set by compareAndSet before a post and cleared by either server callback.
     */
    private AtomicBoolean reporting = new AtomicBoolean(false);


    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bound = bindService(new Intent(this, StepService.class), connection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bound) {
            unbindService(connection);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            stepRemote = StepManager.StepManagerStub.asInterface(service);
            try {
                // The same listener is reused if the service connects again.
                if (stepListener == null) {
                    stepListener = new StepChangeListener();
                }
                stepRemote.registerCallBack(stepListener);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };


    private class StepChangeListener extends StepCallBack.StepCallBackStub {

        @Override
        public void onStepsUpdated(int step) throws RemoteException {

            LogUtils.d("ReportStepInfoService", "stepChanged    step=========" + step);
            // Last saved count, or 0 when nothing is stored yet.
            int key = (Integer) SharedPrefsHelper.getValue(ReportStepInfoService.this, "step_last_report_key", 0);
            if (step > key) {
                // Example: with 100 saved, 109 does nothing, while 110 saves 110 and posts it. The
                // key is saved before the post, so a count skipped while another post is pending
                // is not sent later.
                if (step - key >= 10) {
                    LogUtils.d("ReportStepInfoService", "stepChanged   准备提交步数 step=========" + step);

                    SharedPrefsHelper.putValue(ReportStepInfoService.this, "step_last_report_key", step);

                    reportSteps(step);

                }

            } else {

                // A count at or below the saved value, e.g. 30 after 500, becomes the new baseline
                // for later comparisons.
                SharedPrefsHelper.putValue(ReportStepInfoService.this, "step_last_report_key", step);
            }
        }

        @Override
        public void onStatusChanged(boolean running) throws RemoteException {

        }
    }


    /**
     * 提交步数到服务器
     */
    private void reportSteps(int stepNum) {
        // A call made while another post is pending returns without posting.
        if (reporting.compareAndSet(false, true)) {
            Map map = new HashMap<>();
            // Sends the count as a string, together with today's day value from StepPreferences.
            map.put("currentStep", stepNum + "");
            map.put("stepDay", StepPreferences.getStepToday(this));
            RetrofitRequest.INSTANCE.sendPostRequest("/step/postStepNum", map, new Subscriber<Object>() {
                @Override
                public void onAfterFailure(int errorCode, String errorMsg) {
                    super.onAfterFailure(errorCode, errorMsg);
                    reporting.set(false);
                }

                @Override
                public void onResult(Object data) {
                    reporting.set(false);
                }
            });


        }


    }
}
