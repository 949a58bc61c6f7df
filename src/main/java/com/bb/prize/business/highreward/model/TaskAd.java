/*
 * Holds one task-list ad entry as a Serializable bean with plain getters and setters. It carries
 * the third-party ad's id, link, title, subtitle and button text, image links with a display size,
 * a flag, and a title/subtitle pair. Jackson skips the title and subTitle fields, so JSON mapping
 * leaves them null and only their setters fill them.
 */
package com.bb.prize.business.highreward.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class TaskAd implements Serializable {
    /**
     * The int fields, ids and image sizes alike, default to 0 when the JSON omits them, so a
     * missing value reads as 0 rather than as absent.
     */
    private int thirdAdId;
    private String thirdAdLink;
    private String thirdAdTitle;
    private String thirdAdSubtitle;
    private String thirdAdButtonText;

    /**
     * 图片链接
     */
    private String imgUrl;
    private int flag;
    /**
     * 展示的图片
     */
    private String showImgUrl;
    /**
     * 展示的图片宽度
     */
    private int showImgWidth;
    /**
     * 展示的图片高度
     */
    private int showImgHeight;

    /**
     * 标题
     */
    @JsonIgnore
    private String title;

    /**
     * 副标题
     */
    @JsonIgnore
    private String subTitle;

    public int getFlag() {
        return flag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShowImgHeight() {
        return showImgHeight;
    }

    public String getShowImgUrl() {
        return showImgUrl;
    }

    public int getShowImgWidth() {
        return showImgWidth;
    }

    /**
     * Works the same way as getTitle: Jackson never fills this value, and only setSubTitle gives
     * it one.
     */
    public String getSubTitle() {
        return subTitle;
    }

    public String getThirdAdButtonText() {
        return thirdAdButtonText;
    }

    public int getThirdAdId() {
        return thirdAdId;
    }

    public String getThirdAdLink() {
        return thirdAdLink;
    }

    public String getThirdAdSubtitle() {
        return thirdAdSubtitle;
    }

    public String getThirdAdTitle() {
        return thirdAdTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShowImgHeight(int showImgHeight) {
        this.showImgHeight = showImgHeight;
    }

    public void setShowImgUrl(String showImgUrl) {
        this.showImgUrl = showImgUrl;
    }

    public void setShowImgWidth(int showImgWidth) {
        this.showImgWidth = showImgWidth;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThirdAdButtonText(String thirdAdButtonText) {
        this.thirdAdButtonText = thirdAdButtonText;
    }

    public void setThirdAdId(int thirdAdId) {
        this.thirdAdId = thirdAdId;
    }

    public void setThirdAdLink(String thirdAdLink) {
        this.thirdAdLink = thirdAdLink;
    }

    public void setThirdAdSubtitle(String thirdAdSubtitle) {
        this.thirdAdSubtitle = thirdAdSubtitle;
    }

    public void setThirdAdTitle(String thirdAdTitle) {
        this.thirdAdTitle = thirdAdTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
