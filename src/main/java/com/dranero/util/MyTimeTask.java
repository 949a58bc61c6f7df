package com.dranero.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task every period milliseconds, the first time at once, on a timer thread, until stop.
 */
public class MyTimeTask {

    private final long period;
    private final TimerTask task;
    private Timer timer;

    public MyTimeTask(long period, TimerTask task) {
        this.period = period;
        this.task = task;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 0, period);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task.cancel();
    }
}
