package com.dranero.view.ball.walk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The home gold balls: the balls on show, the seconds until the gold balls can be claimed again
 * (0 when they can be claimed now) and how many speed-ups were used today.
 */
public class WalkWaterData implements Serializable {
    private List<WalkWaterEntity> list;
    private int second;
    private int currentDayCount;

    public List<WalkWaterEntity> getList() {
        return list;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getCurrentDayCount() {
        return currentDayCount;
    }
}
