package com.bb.prize.data.task;

import java.io.Serializable;

/**
 * One task of the video-limit dialog: its image (a GIF when the URL ends in ".gif") and the link
 * it opens.
 */
public class TaskItem implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TaskItem() {
    }
}
