/*
 * Counts whole seconds since construction and posts them to two CustomLiveData fields, one as a
 * number and one as text; only the number has a getter. The timer starts in the constructor and is
 * cancelled in onCleared.
 */
package com.bb.prize.test;

import android.os.SystemClock;

import androidx.lifecycle.ViewModel;

import com.dranero.util.PLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerViewModel extends ViewModel {

    private final Long startTime;
    private CustomLiveData<String> elapsedText;
    private CustomLiveData<Long> elapsedSeconds;
    private final Timer timer;

    public TimerViewModel() {

        elapsedSeconds = new CustomLiveData<>();
        elapsedText = new CustomLiveData<>();
        startTime = SystemClock.elapsedRealtime();

        // Publish the elapsed whole seconds once per second
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Integer division truncates, so 2500 ms since start gives 2. postValue is used
                // because the TimerTask runs on the Timer's own background thread.
                Long newValue = (SystemClock.elapsedRealtime() - startTime) / 1000;
                elapsedSeconds.postValue(newValue);
                elapsedText.postValue(newValue + "秒");

            }
        }, 1000, 1000);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        timer.cancel();

        PLog.pi("TimerViewModel: onCleared --> 当 Activity 或 Fragment 销毁时，会回调该方法");

    }

    public CustomLiveData<Long> getElapsedSeconds() {
        return elapsedSeconds;
    }


}
