package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of walkControl: the gold the step exchange gave and the steps exchanged.
 */
public class WalkControlVo implements Serializable {
    private int gold;
    private int exchangeStepNum;
    private int exchangeStepNumCurrent;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getExchangeStepNum() {
        return exchangeStepNum;
    }

    public void setExchangeStepNum(int exchangeStepNum) {
        this.exchangeStepNum = exchangeStepNum;
    }

    public int getExchangeStepNumCurrent() {
        return exchangeStepNumCurrent;
    }

    public void setExchangeStepNumCurrent(int exchangeStepNumCurrent) {
        this.exchangeStepNumCurrent = exchangeStepNumCurrent;
    }
}
