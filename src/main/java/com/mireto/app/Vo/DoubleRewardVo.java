/*
 * Holds a reward amount and a reward type, both as ints, bound from the JSON keys award and type.
 */
package com.mireto.app.Vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 双倍奖励Vo
 */
public class DoubleRewardVo implements Serializable {
    /**
     * Bound from the JSON key award.
     */
    @JsonProperty("award")
    private int gold;//奖励的金币个数
    /**
     * Bound from the JSON key type. It stays 0 when the key is missing.
     */
    @JsonProperty("type")
    private int rewardType;

    public int getGold() {
        return gold;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    @Override
    public String toString() {
        return "DoubleRewardVo{" +
                "gold=" + gold +
                ", rewardType=" + rewardType +
                '}';
    }
}
