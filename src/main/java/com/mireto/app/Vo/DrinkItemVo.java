/*
 * Holds one entry of a DrinkVo item list: an id, a gold reward and a status, each a plain int
 * stored without range or uniqueness checks.
 */
package com.mireto.app.Vo;

/**
 * No constructor is declared, so id, rewardGold and status all start at 0 until set.
 */
public class DrinkItemVo {
    private int id;
    private int rewardGold;
    private int status;

    public int getId() {
        return id;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public int getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints all three ints, so a never-set item reads id=0, rewardGold=0, status=0.
     */
    @Override
    public String toString() {
        return "DrinkItemVo{" +
                "id=" + id +
                ", rewardGold=" + rewardGold +
                ", status=" + status +
                '}';
    }
}
