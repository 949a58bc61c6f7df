package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One amount offered for withdrawal. identityType "0" needs the ID card; adVideo needs a reward video first;
 * selected is screen state.
 */
public class WalletForwardMoneyVo implements Serializable {
    private int id;
    private String rmb;
    private String title;
    private String isWithdraw;
    private String redirectUrl;
    private String identityType;
    private String couponImg;
    private String remark;
    private String taskTypes;
    private String adIds;
    private int taskGold;
    private int allGold;
    private boolean progress;
    private String continueDocument;
    private boolean adVideo;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsWithdraw() {
        return isWithdraw;
    }

    public void setIsWithdraw(String isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getCouponImg() {
        return couponImg;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTaskTypes() {
        return taskTypes;
    }

    public void setTaskTypes(String taskTypes) {
        this.taskTypes = taskTypes;
    }

    public String getAdIds() {
        return adIds;
    }

    public void setAdIds(String adIds) {
        this.adIds = adIds;
    }

    public int getTaskGold() {
        return taskGold;
    }

    public void setTaskGold(int taskGold) {
        this.taskGold = taskGold;
    }

    public int getAllGold() {
        return allGold;
    }

    public void setAllGold(int allGold) {
        this.allGold = allGold;
    }

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public String getContinueDocument() {
        return continueDocument;
    }

    public void setContinueDocument(String continueDocument) {
        this.continueDocument = continueDocument;
    }

    public boolean isAdVideo() {
        return adVideo;
    }

    public void setAdVideo(boolean adVideo) {
        this.adVideo = adVideo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
