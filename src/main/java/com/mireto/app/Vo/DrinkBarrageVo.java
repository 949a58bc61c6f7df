/*
 * Holds what a barrage needs: a text colour, a background colour and the list of messages to show.
 * The colours are kept as strings, and the list is stored as the reference passed in.
 */
package com.mireto.app.Vo;

import com.bb.prize.view.cbarrage.BarrageMessage;

import java.util.List;

/**
 * 饮品弹幕所需元素
 * */
public class DrinkBarrageVo {
    private String bulletScreenFontColor;
    private String bulletScreenBgColor;
    private List<BarrageMessage> bulletScreenList;

    /**
     * Argument order is font colour, then background colour, then the list. The two colour strings
     * can be swapped without any compile error.
     */
    public DrinkBarrageVo(String bulletScreenFontColor, String bulletScreenBgColor, List<BarrageMessage> bulletScreenList) {
        this.bulletScreenFontColor = bulletScreenFontColor;
        this.bulletScreenBgColor = bulletScreenBgColor;
        // The list is not copied, so later changes by the caller show through here.
        this.bulletScreenList = bulletScreenList;
    }

    public String getBulletScreenBgColor() {
        return bulletScreenBgColor;
    }

    public String getBulletScreenFontColor() {
        return bulletScreenFontColor;
    }

    public List<BarrageMessage> getBulletScreenList() {
        return bulletScreenList;
    }

    public void setBulletScreenBgColor(String bulletScreenBgColor) {
        this.bulletScreenBgColor = bulletScreenBgColor;
    }

    public void setBulletScreenFontColor(String bulletScreenFontColor) {
        this.bulletScreenFontColor = bulletScreenFontColor;
    }

    public void setBulletScreenList(List<BarrageMessage> bulletScreenList) {
        this.bulletScreenList = bulletScreenList;
    }

    /**
     * Leaves both colours and the list null until the setters are called.
     */
    public DrinkBarrageVo() {
    }
}
