package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of getRewardOfWalkWater: the gold a ball gave.
 */
public class GetNormalBallRewardVo implements Serializable {
    private int gold;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
