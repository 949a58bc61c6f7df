/*
 * Bundles an int showNum with a list of DrinkHintVo notices, and is what DrinkVo keeps as
 * waterNotice.
 */
package com.mireto.app.Vo;

import java.io.Serializable;
import java.util.List;

public class DrinkHintData implements Serializable {
    private int showNum;
    private List<DrinkHintVo> noticeList;

    public List<DrinkHintVo> getNoticeList() {
        return noticeList;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setNoticeList(List<DrinkHintVo> noticeList) {
        this.noticeList = noticeList;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    @Override
    public String toString() {
        return "DrinkHintData{" +
                "showNum=" + showNum +
                ", noticeList=" + noticeList +
                '}';
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through here;
     * serializing this object also needs the list's runtime class to be serializable.
     */
    public DrinkHintData(int showNum, List<DrinkHintVo> noticeList) {
        this.showNum = showNum;
        this.noticeList = noticeList;
    }

    public DrinkHintData() {
    }
}
