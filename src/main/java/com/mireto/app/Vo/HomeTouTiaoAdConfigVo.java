/*
 * Holds three strings for an ad configuration, button text, window text and an on/off value, each
 * with a plain getter and setter.
 */
package com.mireto.app.Vo;

import java.io.Serializable;

public class HomeTouTiaoAdConfigVo implements Serializable {

    private String buttonTxt;
    /**
     * The on/off switch is a string, not a boolean; the values it accepts are not defined here.
     */
    private String onoff;
    private String windowTxt;

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public String getOnoff() {
        return onoff;
    }

    public void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public String getWindowTxt() {
        return windowTxt;
    }

    public void setWindowTxt(String windowTxt) {
        this.windowTxt = windowTxt;
    }
}
