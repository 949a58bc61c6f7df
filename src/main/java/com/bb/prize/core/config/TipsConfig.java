package com.bb.prize.core.config;

/**
 * The "tips_onoff_config" value: when on, MainActivity puts txtMsg on the clipboard.
 */
public class TipsConfig {

    private boolean onoff;
    private String txtMsg;

    public boolean isOnoff() {
        return onoff;
    }

    public String getTxtMsg() {
        return txtMsg;
    }
}
