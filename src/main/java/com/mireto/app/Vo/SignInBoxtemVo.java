package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One sign-in box: opened after openCondition days; openStatus 0 unopened, 1 opened. showTipView is screen state.
 */
public class SignInBoxtemVo implements Serializable {
    private int id;
    private String name;
    private int openCondition;
    private int openStatus;
    private int rewardMaxGold;
    private boolean showTipView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpenCondition() {
        return openCondition;
    }

    public void setOpenCondition(int openCondition) {
        this.openCondition = openCondition;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getRewardMaxGold() {
        return rewardMaxGold;
    }

    public void setRewardMaxGold(int rewardMaxGold) {
        this.rewardMaxGold = rewardMaxGold;
    }

    public boolean isShowTipView() {
        return showTipView;
    }

    public void setShowTipView(boolean showTipView) {
        this.showTipView = showTipView;
    }
}
