/*
 * Holds the settings for one popup as a mutable bean: the window text, two button labels, a gold
 * amount, a tips string and an on/off string, each read and written through plain getters and
 * setters. It is Serializable, so an instance can be passed in an Intent or Bundle as a whole.
 */
package com.bb.prize.popup;

import java.io.Serializable;

public class PopupConfig implements Serializable {

    private String windowTxt;
    private String btn1Txt;
    private String btn2Txt;
    /**
     * Stays 0 when no value has been set, because it is a primitive int.
     */
    private int gold;
    private String tips;
    /**
     * Kept as a String rather than a boolean, so callers compare its text to decide the switch.
     */
    private String onoff;

    public String getWindowTxt() {
        return windowTxt;
    }

    public void setWindowTxt(String windowTxt) {
        this.windowTxt = windowTxt;
    }

    public String getBtn1Txt() {
        return btn1Txt;
    }

    public void setBtn1Txt(String btn1Txt) {
        this.btn1Txt = btn1Txt;
    }

    public String getBtn2Txt() {
        return btn2Txt;
    }

    public void setBtn2Txt(String btn2Txt) {
        this.btn2Txt = btn2Txt;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOnoff() {
        return onoff;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }
}
