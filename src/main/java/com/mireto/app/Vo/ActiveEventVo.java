/*
 * Holds one activity's display data as a plain bean: text and image fields, two link fields, a
 * health flag with its own image, and an id. Each private field is reached through its own getter
 * and setter pair, and nothing checks or transforms values on the way in or out.
 */
package com.mireto.app.Vo;

/**
 * 活动
 */
public class ActiveEventVo {
    /**
     * All fields start null except healthFlag, which starts at 0.
     */
    private String activeCover;
    private String activeDes;
    private String activeIcon;
    private String activeName;
    private String activeShareUrl;
    /**
     * activeType is a String, not a number, so compare it with equals rather than ==.
     */
    private String activeType;
    private String activeUrl;
    /**
     * A plain int, so an absent value reads as 0.
     */
    private int healthFlag;
    /**
     * healthImg is independent of healthFlag, and setting one never changes the other.
     */
    private String healthImg;
    /**
     * Boxed Long, so an absent id stays null. Unboxing it without a check throws.
     */
    private Long id;

    public String getActiveCover() {
        return activeCover;
    }

    public String getActiveDes() {
        return activeDes;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveShareUrl() {
        return activeShareUrl;
    }

    public String getActiveType() {
        return activeType;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public int getHealthFlag() {
        return healthFlag;
    }

    public String getHealthImg() {
        return healthImg;
    }

    /**
     * Returns the same Long reference that setId stored, so comparing two ids with == tests
     * identity, and equals must be used to compare values.
     */
    public Long getId() {
        return id;
    }

    public void setActiveCover(String activeCover) {
        this.activeCover = activeCover;
    }

    public void setActiveDes(String activeDes) {
        this.activeDes = activeDes;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActiveShareUrl(String activeShareUrl) {
        this.activeShareUrl = activeShareUrl;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    /**
     * Any int is accepted, including negatives, and no range is enforced.
     */
    public void setHealthFlag(int healthFlag) {
        this.healthFlag = healthFlag;
    }

    public void setHealthImg(String healthImg) {
        this.healthImg = healthImg;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
