package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One day of the sign-in grid. backgroundType 1: signed, 2: later day, 3: today (can sign), other: missed.
 */
public class SignInNewItemVo implements Serializable {
    private int rewardGold;
    private int backgroundType;

    public int getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }
}
