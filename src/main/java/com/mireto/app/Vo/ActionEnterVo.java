/*
 * Holds one entry's display data (image, name, show mode) and its action link and id. Jackson
 * binds it, reading showMethod from the JSON key showType.
 */
package com.mireto.app.Vo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ActionEnterVo {
    /**
     * The JSON key is showType, but the Java property stays showMethod. Jackson applies the rename
     * to the getter and setter as well, so output also uses showType.
     */
    @JsonProperty("showType")
    private int showMethod;
    private String actionUrl;
    private String imgUrl;
    private String name;
    private String actionId;

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getShowMethod() {
        return showMethod;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowMethod(int showMethod) {
        this.showMethod = showMethod;
    }

    /**
     * toString uses the Java name showMethod, not the JSON key.
     */
    @Override
    public String toString() {
        return "ActionEnterVo{" +
                "showMethod=" + showMethod +
                ", actionUrl='" + actionUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", actionId='" + actionId + '\'' +
                '}';
    }

    /**
     * Arguments follow the field order. The four String parameters can be swapped without any
     * compile error.
     */
    public ActionEnterVo(int showMethod, String actionUrl, String imgUrl, String name, String actionId) {
        this.showMethod = showMethod;
        this.actionUrl = actionUrl;
        this.imgUrl = imgUrl;
        this.name = name;
        this.actionId = actionId;
    }

    /**
     * The no-argument constructor lets Jackson build the object before setting its fields.
     */
    public ActionEnterVo() {
    }
}
