package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One hot action on the mine screen.
 */
public class HotActionVo implements Serializable {
    private String actionId;
    private String text;
    private String image;
    private String url;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
