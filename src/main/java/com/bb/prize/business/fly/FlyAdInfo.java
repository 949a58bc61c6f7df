/*
 * Serializable data holder for the floating-ad settings that FlyAdModelView gets from
 * PrizeApiCalls.getFlyInfo. The view reads these values to decide whether it shows, which image it
 * loads, whether a countdown runs and what the toast during a video says. Every field has a plain
 * getter and setter and no checks.
 */
package com.bb.prize.business.fly;

import java.io.Serializable;
import java.util.List;

public class FlyAdInfo implements Serializable {
    /**
     * Seconds handed to FlyAdModelView.startCountDown, but only when it is above zero and goNum is
     * still below numUpper.
     */
    private int countDown;
    /**
     * Compared with numUpper on each tap: when the two are equal, the view shows the daily-limit
     * dialog instead of a video.
     */
    private int goNum;
    private int gold;
    /**
     * An empty value hides the whole view; a URL containing ".gif" is loaded as an animated GIF,
     * anything else as a bitmap.
     */
    private String imgUrl;
    private String noDownLoadDialogBtnTxt;
    private String noDownLoadDialogDesc;
    private int numUpper;
    /**
     * Shown together with suspendedTextGold in a custom toast 4000 ms after the video ad view
     * appears.
     */
    private String suspendedText;
    private String suspendedTextGold;
    private int timeInterval;
    /**
     * Page ids; the view shows only when one of them equals its currentPage.
     */
    private List<Integer> visibleList;

    public int getCountDown() {
        return countDown;
    }

    public int getGoNum() {
        return goNum;
    }

    public int getGold() {
        return gold;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNoDownLoadDialogBtnTxt() {
        return noDownLoadDialogBtnTxt;
    }

    public String getNoDownLoadDialogDesc() {
        return noDownLoadDialogDesc;
    }

    public int getNumUpper() {
        return numUpper;
    }

    public String getSuspendedText() {
        return suspendedText;
    }

    public String getSuspendedTextGold() {
        return suspendedTextGold;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public List<Integer> getVisibleList() {
        return visibleList;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setGoNum(int goNum) {
        this.goNum = goNum;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNoDownLoadDialogBtnTxt(String noDownLoadDialogBtnTxt) {
        this.noDownLoadDialogBtnTxt = noDownLoadDialogBtnTxt;
    }

    public void setNoDownLoadDialogDesc(String noDownLoadDialogDesc) {
        this.noDownLoadDialogDesc = noDownLoadDialogDesc;
    }

    public void setNumUpper(int numUpper) {
        this.numUpper = numUpper;
    }

    public void setSuspendedText(String suspendedText) {
        this.suspendedText = suspendedText;
    }

    public void setSuspendedTextGold(String suspendedTextGold) {
        this.suspendedTextGold = suspendedTextGold;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setVisibleList(List<Integer> visibleList) {
        this.visibleList = visibleList;
    }
}
