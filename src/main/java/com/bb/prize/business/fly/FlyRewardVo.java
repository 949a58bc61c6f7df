/*
 * Serializable value holder that pairs a reward amount with a wait time; both are plain ints that
 * stay 0 until they are set.
 */
package com.bb.prize.business.fly;

import java.io.Serializable;

public class FlyRewardVo implements Serializable {
    /**
     *  奖励
     */
    private int reward;

    /**
     * 等待时长
     */
    private int waitTime;

    public int getReward() {
        return reward;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Renders both fields for logging; for example, reward 5 and waitTime 30 give
     * FlyRewardVo{reward=5, waitTime=30}.
     */
    @Override
    public String toString() {
        return "FlyRewardVo{" +
                "reward=" + reward +
                ", waitTime=" + waitTime +
                "}";
    }
}
