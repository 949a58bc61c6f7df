/*
 * Represents one row of a gold ranking: gold amount, head image string, rank, user id and user
 * name, all plain stored values with no ordering or comparison logic of its own.
 */
package com.mireto.app.Vo;

public class GoldRankItemVo {

    private int gold;
    private String headImg;
    private int rank;
    private int uid;
    private String userName;

    public int getGold() {
        return gold;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getRank() {
        return rank;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Three of the five parameters are ints (gold, rank, uid), so mixing up their order compiles;
     * nothing here checks that rank agrees with gold.
     */
    public GoldRankItemVo(int gold, String headImg, int rank, int uid, String userName) {
        this.gold = gold;
        this.headImg = headImg;
        this.rank = rank;
        this.uid = uid;
        this.userName = userName;
    }

    public GoldRankItemVo() {
    }
}
