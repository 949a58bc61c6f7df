/*
 * Carries one ad's display text, image, position and two link targets with a landing type, as
 * private fields behind getter and setter pairs that store and return values unchanged.
 */
package com.mireto.app.Vo;

/**
 * Strings stay null and position and landingType read 0 when unset.
 */
public class AdBean {
    private  String clickUrl;
    private String desc;
    private String imageUrl;
    /**
     * position is a plain int with no range check, so negative or duplicate positions are stored
     * as given.
     */
    private int position;
    private String title;
    /**
     * deepLink and clickUrl are stored independently. Nothing here chooses between them.
     */
    private String deepLink;
    /**
     * landingType accepts any int, and no value is validated or mapped to a named case here.
     */
    private int landingType;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLandingType() {
        return landingType;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
