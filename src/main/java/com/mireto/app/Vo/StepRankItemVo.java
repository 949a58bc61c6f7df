package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One row of the step rank (also the reply of getMyRank). rank -1: not ranked; up: liked by the user.
 */
public class StepRankItemVo implements Serializable {
    private int uid;
    private String userName;
    private String userImg;
    private int stepNumDay;
    private int upNum;
    private int rank;
    private boolean up;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getStepNumDay() {
        return stepNumDay;
    }

    public void setStepNumDay(int stepNumDay) {
        this.stepNumDay = stepNumDay;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
