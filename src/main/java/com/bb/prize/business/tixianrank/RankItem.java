/*
 * Holds one row of the withdrawal ranking as a serializable bean with a no-arg constructor,
 * setters and an all-fields constructor. RankVo carries these as the caller's own entry and as the
 * ranked list. TixianGoldRankAdapter reads the head URL, nickname and amount of every row, and
 * reads the rank only of the caller's own entry.
 */
package com.bb.prize.business.tixianrank;

import java.io.Serializable;

public class RankItem implements Serializable {
    /**
     * Kept as text; the adapter shows it as it stands followed by 元, so any number formatting has
     * to happen before it is set.
     */
    private String amount;
    private String headUrl;
    private int id;
    private String mobile;
    private String nickname;
    /**
     * In the header, -1 shows an empty rank and any value above 100 shows as 100+; list rows
     * ignore this field and show their position instead.
     */
    private int rank;
    private int status;

    public RankItem() {
    }

    public String getAmount() {
        return amount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "TixianGoldRankItemVo{" +
                "amount='" + amount + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", id=" + id +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", rank=" + rank +
                ", status=" + status +
                '}';
    }

    public RankItem(String amount, String headUrl, int id, String mobile, String nickname, int rank, int status) {
        this.amount = amount;
        this.headUrl = headUrl;
        this.id = id;
        this.mobile = mobile;
        this.nickname = nickname;
        this.rank = rank;
        this.status = status;
    }
}
