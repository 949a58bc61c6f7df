/*
 * Serializable reward for a returning user: a type, a gold amount that ComeBackDialog shows, and a
 * seconds value, with plain accessors. toString prints all three, e.g. ComeBackRewardVo{type=1,
 * gold=50, second=30}.
 */
package com.bb.prize.comeback;

import java.io.Serializable;

public class ComeBackReward implements Serializable {

    private int type;
    private int gold;
    private int second;

    public int getType() {
        return type;
    }

    public int getGold() {
        return gold;
    }

    public int getSecond() {
        return second;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "ComeBackRewardVo{" +
                "type=" + type +
                ", gold=" + gold +
                ", second=" + second +
                '}';
    }
}
