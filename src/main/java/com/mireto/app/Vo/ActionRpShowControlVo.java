/*
 * Holds the data for a dialog: an action link and id, an int dialog type, two text lines, an image
 * link and a user id. It has no Jackson annotations, so any JSON binding uses the field names
 * exactly as written.
 */
package com.mireto.app.Vo;

public class ActionRpShowControlVo {
    private String actionUrl;
    private String actionId;
    /**
     * Stays 0 when the value is never set, so 0 is what a missing type reads as.
     */
    private int dialogType;
    private String desc1;
    private String desc2;
    private String headUrl;
    /**
     * Used only through its getter and setter here. Nothing in this class checks or changes it.
     */
    private String beHelpUserId;

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBeHelpUserId() {
        return beHelpUserId;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setBeHelpUserId(String beHelpUserId) {
        this.beHelpUserId = beHelpUserId;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * String fields are printed in quotes. A null string prints as 'null', in quotes.
     */
    @Override
    public String toString() {
        return "ActionRpShowControlVo{" +
                "actionUrl='" + actionUrl + '\'' +
                ", actionId='" + actionId + '\'' +
                ", dialogType=" + dialogType +
                ", desc1='" + desc1 + '\'' +
                ", desc2='" + desc2 + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", beHelpUserId='" + beHelpUserId + '\'' +
                '}';
    }

    /**
     * Argument order follows the field order. desc1 and desc2 are both Strings, so swapping them
     * compiles without error and only shows up as wrong text.
     */
    public ActionRpShowControlVo(String actionUrl, String actionId, int dialogType,
                                 String desc1, String desc2, String headUrl, String beHelpUserId) {
        this.actionUrl = actionUrl;
        this.actionId = actionId;
        this.dialogType = dialogType;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.headUrl = headUrl;
        this.beHelpUserId = beHelpUserId;
    }

    /**
     * Leaves every String null and dialogType 0 until the setters are called.
     */
    public ActionRpShowControlVo() {
    }
}
