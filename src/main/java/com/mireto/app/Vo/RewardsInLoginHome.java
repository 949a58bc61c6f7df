package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One entry of getRewardsInLoginHome: a user and the money withdrawn.
 */
public class RewardsInLoginHome implements Serializable {
    private String headUrl;
    private String nickName;
    private String rmb;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }
}
