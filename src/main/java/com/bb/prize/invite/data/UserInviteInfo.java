/*
 * Serializable invite profile for one user: id, avatar URL, nickname, a current amount as text,
 * and a list of invite reward configs. The outer class has setters for every field, while the
 * nested InviteConfig has getters only.
 */
package com.bb.prize.invite.data;

import java.io.Serializable;
import java.util.List;

public class UserInviteInfo implements Serializable {

    private int userId;
    private String headUrl;
    private String nickName;
    private String currenRmb;
    /**
     * Stays null until setConfigList is called, so getConfigList can return null.
     */
    private List<InviteConfig> configList;


    /**
     * An amount, title and description per reward entry; nothing in this class sets these fields.
     */
    public static class InviteConfig implements Serializable {
        private int amount;
        private String title;
        private String description;

        public int getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    public List<InviteConfig> getConfigList() {
        return configList;
    }

    public int getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCurrenRmb() {
        return currenRmb;
    }

    public void setConfigList(List<InviteConfig> configList) {
        this.configList = configList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCurrenRmb(String currenRmb) {
        this.currenRmb = currenRmb;
    }
}
