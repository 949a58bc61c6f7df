package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * EventBus event carrying the current step count, posted by HomeActivity on each step update.
 */
public class EventBusStepVo implements Serializable {
    private int step;

    public void setStep(int step) {
        this.step = step;
    }
}
