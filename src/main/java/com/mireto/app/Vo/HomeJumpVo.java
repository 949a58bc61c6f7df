package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One floating entry of the home screen: its icon (".gif" plays) and the link FunJumpUtils opens.
 */
public class HomeJumpVo implements Serializable {
    private String icon;
    private String link;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
