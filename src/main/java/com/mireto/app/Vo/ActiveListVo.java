/*
 * One item of an activity list: its settings, a numeric id and an icon link.
 */
package com.mireto.app.Vo;

/**
 * 活动列表
 */
public class ActiveListVo {
    /**
     * Nested settings object. It is null unless it is set.
     */
    private ActiveEventVo activeSetting;
    /**
     * The getter and setter keep the spelling activyId, so any name-based binding expects that
     * exact key.
     */
    private int activyId;
    private String icon;

    public ActiveEventVo getActiveSetting() {
        return activeSetting;
    }

    public int getActivyId() {
        return activyId;
    }

    public String getIcon() {
        return icon;
    }

    public void setActiveSetting(ActiveEventVo activeSetting) {
        this.activeSetting = activeSetting;
    }

    public void setActivyId(int activyId) {
        this.activyId = activyId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
