package com.dranero.view.ball.walk.entity;

import java.io.Serializable;

/**
 * One entry behind an action ball or the home entrance list: its name, its icon and the link it
 * opens.
 */
public class BallActionVo implements Serializable {
    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
