/*
 * Holds one ad entry whose JSON keys id, icon, name, type and activityAddress are renamed onto its
 * fields, while actionId keeps its own key. The getter for actionId derives a value when none is
 * stored; every other accessor returns its field unchanged.
 */
package com.mireto.app.Vo;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MineAdConfigVo {
    @JsonProperty("id")
    private int id;  //广告id

    @JsonProperty("icon")
    private String imgUrl; // 广告图片url

    @JsonProperty("name")
    private String adEnterName; //广告名称
    @JsonProperty("type")
    private String source;  // 数据来源

    @JsonProperty("activityAddress")
    private String actionUrl; // 点击广告的url
    private String actionId; // 广告的唯一id

    /**
     * Prints the raw actionId field, not getActionId, so it can show null while the getter returns
     * the id as text.
     */
    @Override
    public String toString() {
        return "MineAdConfigVo{" +
                "id=" + id +
                ", imgUrl='" + imgUrl + '\'' +
                ", adEnterName='" + adEnterName + '\'' +
                ", source='" + source + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", actionId='" + actionId + '\'' +
                '}';
    }

    public MineAdConfigVo(int id, String imgUrl, String adEnterName, String source, String actionUrl, String actionId) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.adEnterName = adEnterName;
        this.source = source;
        this.actionUrl = actionUrl;
        this.actionId = actionId;
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either yields the
     * id as text: with id 42 and actionId null the result is "42", while actionId "abc" is
     * returned as is.
     */
    public String getActionId() {
        // falls back to the numeric id when no explicit action id is set
        if (TextUtils.isEmpty(actionId)) {
            return id+"";
        } else {
            return actionId;
        }
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getAdEnterName() {
        return adEnterName;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSource() {
        return source;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setAdEnterName(String adEnterName) {
        this.adEnterName = adEnterName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public MineAdConfigVo() {
    }
}
