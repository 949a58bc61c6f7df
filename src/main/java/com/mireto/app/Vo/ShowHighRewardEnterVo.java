package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * Value of the "key_show_withdrawal_new_onoff" setting: isShow 1 shows the high reward entry.
 */
public class ShowHighRewardEnterVo implements Serializable {
    private int isShow;
    private String iconUrl;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
