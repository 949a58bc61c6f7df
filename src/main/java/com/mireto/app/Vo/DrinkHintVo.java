/*
 * Holds one notice entry, an int id plus content, show time and title strings, kept inside
 * DrinkHintData.noticeList; it is Serializable so it can travel along with that list.
 */
package com.mireto.app.Vo;

import java.io.Serializable;

public class DrinkHintVo implements Serializable {
    private int id;
    private String content;
    /**
     * The show time is kept as an unparsed string; no format is checked here.
     */
    private String showTime;
    private String title;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "DrinkHintVo{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", showTime='" + showTime + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Parameter order is id, content, showTime, title; the three strings share a type, so swapping
     * them still compiles.
     */
    public DrinkHintVo(int id, String content, String showTime, String title) {
        this.id = id;
        this.content = content;
        this.showTime = showTime;
        this.title = title;
    }

    public DrinkHintVo() {
    }
}
