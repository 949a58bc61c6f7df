package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of getStepRecord: the step tip (HTML), steps per gold, the steps exchanged today, the daily maximum and
 * the steps recorded today.
 */
public class StepRecordVo implements Serializable {
    private String step1000;
    private int stepOfOneGold;
    private int exchangeStepNum;
    private int exchangeMaxStep;
    private int stepNumCount;
    private StepDecrementCoefficient stepDecrementCoefficient;

    /**
     * The share of the steps that counts; proportion 0 keeps the default.
     */
    public static class StepDecrementCoefficient implements Serializable {
        private float proportion;

        public float getProportion() {
            return proportion;
        }

        public void setProportion(float proportion) {
            this.proportion = proportion;
        }
    }

    public String getStep1000() {
        return step1000;
    }

    public void setStep1000(String step1000) {
        this.step1000 = step1000;
    }

    public int getStepOfOneGold() {
        return stepOfOneGold;
    }

    public void setStepOfOneGold(int stepOfOneGold) {
        this.stepOfOneGold = stepOfOneGold;
    }

    public int getExchangeStepNum() {
        return exchangeStepNum;
    }

    public void setExchangeStepNum(int exchangeStepNum) {
        this.exchangeStepNum = exchangeStepNum;
    }

    public int getExchangeMaxStep() {
        return exchangeMaxStep;
    }

    public void setExchangeMaxStep(int exchangeMaxStep) {
        this.exchangeMaxStep = exchangeMaxStep;
    }

    public int getStepNumCount() {
        return stepNumCount;
    }

    public void setStepNumCount(int stepNumCount) {
        this.stepNumCount = stepNumCount;
    }

    public StepDecrementCoefficient getStepDecrementCoefficient() {
        return stepDecrementCoefficient;
    }

    public void setStepDecrementCoefficient(StepDecrementCoefficient stepDecrementCoefficient) {
        this.stepDecrementCoefficient = stepDecrementCoefficient;
    }
}
