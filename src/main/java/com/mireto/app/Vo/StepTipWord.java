package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One tip of the step tips view: the word shown once the steps reach step.
 */
public class StepTipWord implements Serializable {
    private int step;
    private String word;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
