package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One red packet of the home screen. status 1 or 2: already opened, taps are ignored.
 */
public class RedPacketVo implements Serializable {
    private String sort;
    private int status;
    private int rewardGold;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }
}
