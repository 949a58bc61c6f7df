/*
 * Describes one material entry: a layout type, an ad id, a title, an image URL with its width and
 * height, an activity URL, an action id, an sdkMark and a materialUnique string. Jackson fills
 * actionId from the JSON key activityId; every other field uses its own name. It is a plain holder
 * with a no-argument constructor and one taking every field in declaration order.
 */
package com.mireto.app.Vo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MaterielVo {
    private int materialType;  //布局类型
    private String adId;
    private String title;
    private String imageUrl;
    private String activityUrl;
    /**
     * activityUrl and actionId sit side by side but only actionId is renamed, so the JSON carries
     * activityUrl and activityId as two distinct keys.
     */
    @JsonProperty("activityId")
    private String actionId;
    private String sdkMark;
    private String materialUnique;
    private int imageWidth;
    private int imageHeight;

    /**
     * Jackson's default bean deserialization creates objects through this no-argument constructor
     * and then sets the fields, so removing it breaks reading from JSON unless another creator is
     * declared.
     */
    public MaterielVo() {
    }

    public String getActionId() {
        return actionId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getAdId() {
        return adId;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getMaterialUnique() {
        return materialUnique;
    }

    public String getSdkMark() {
        return sdkMark;
    }

    public String getTitle() {
        return title;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMaterialUnique(String materialUnique) {
        this.materialUnique = materialUnique;
    }

    public void setSdkMark(String sdkMark) {
        this.sdkMark = sdkMark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MaterielVo(int materialType, String adId, String title, String imageUrl, String activityUrl, String actionId, String sdkMark, String materialUnique, int imageWidth, int imageHeight) {
        this.materialType = materialType;
        this.adId = adId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.activityUrl = activityUrl;
        this.actionId = actionId;
        this.sdkMark = sdkMark;
        this.materialUnique = materialUnique;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
