package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Reply of surplusGold: the gold the user can still earn today.
 */
public class SurplusGoldVo implements Serializable {
    private int surplusGold;

    public int getSurplusGold() {
        return surplusGold;
    }

    public void setSurplusGold(int surplusGold) {
        this.surplusGold = surplusGold;
    }
}
