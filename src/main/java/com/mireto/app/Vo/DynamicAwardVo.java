/*
 * Describes one award record: a user's int id and name, an action's string id and name, an int
 * gold amount and a string jump mark. It is Serializable and offers a full constructor plus an
 * empty one with setters; nothing is validated or derived, so each getter returns exactly what was
 * last stored.
 */
package com.mireto.app.Vo;

import java.io.Serializable;

public class DynamicAwardVo implements Serializable {
    private int userId;
    private String userName;
    private String actionId;
    private String actionName;
    private int goldNum;
    private String jumpMark;

    /**
     * Strings are printed inside single quotes and ints bare, so a null string shows as 'null' in
     * quotes.
     */
    @Override
    public String toString() {
        return "DynamicAwardVo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", actionId='" + actionId + '\'' +
                ", actionName='" + actionName + '\'' +
                ", goldNum=" + goldNum +
                ", jumpMark='" + jumpMark + '\'' +
                '}';
    }

    /**
     * Arguments follow field order; userId and goldNum are both ints and the four strings share a
     * type, so a swapped argument compiles without complaint.
     */
    public DynamicAwardVo(int userId, String userName, String actionId, String actionName, int goldNum, String jumpMark) {
        this.userId = userId;
        this.userName = userName;
        this.actionId = actionId;
        this.actionName = actionName;
        this.goldNum = goldNum;
        this.jumpMark = jumpMark;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public String getJumpMark() {
        return jumpMark;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setJumpMark(String jumpMark) {
        this.jumpMark = jumpMark;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public DynamicAwardVo() {
    }
}
