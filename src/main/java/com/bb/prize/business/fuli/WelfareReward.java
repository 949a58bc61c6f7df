/*
 * Serializable record for one reward entry: identity, texts, a type and award, a jump link with
 * button text and channel, counters, a status and a list of WelfareTaskStep steps. Most fields are
 * public, so callers may use them directly or through the getters and setters; the two suspended
 * texts are private and reachable only through their accessors. It matches WelfareTask field for
 * field, except that award here is a double.
 */
package com.bb.prize.business.fuli;

import java.io.Serializable;
import java.util.List;

public class WelfareReward implements Serializable {
    public int id;
    public String name;
    public String describe;

    public int type;

    public int awardType;
    /**
     * Held as a double although the full constructor takes an int, so values built that way are
     * always whole, e.g. 5 becomes 5.0; only setAward can store a fraction.
     */
    public double award;

    //任务跳转的url
    public String url;
    //按钮的文字内容
    public String btnTxt;
    //附加的渠道
    public String channel;

    public int articleTimes;
    public int status;

    /**
     * Kept by reference: setDetail and the constructor store the caller's list itself. Serializing
     * this object also serializes the list, so the list implementation must itself be
     * serializable.
     */
    public List<WelfareTaskStep> detail;

    private String suspendedText;
    private String suspendedTextGold;

    public int getArticleTimes() {
        return articleTimes;
    }

    public double getAward() {
        return award;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public String getChannel() {
        return channel;
    }

    public String getDescribe() {
        return describe;
    }

    public List<WelfareTaskStep> getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getSuspendedText() {
        return suspendedText;
    }

    public String getSuspendedTextGold() {
        return suspendedTextGold;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleTimes(int articleTimes) {
        this.articleTimes = articleTimes;
    }

    public void setAward(double award) {
        this.award = award;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDetail(List<WelfareTaskStep> detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuspendedText(String suspendedText) {
        this.suspendedText = suspendedText;
    }

    public void setSuspendedTextGold(String suspendedTextGold) {
        this.suspendedTextGold = suspendedTextGold;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WelfareReward() {
    }

    /**
     * Assigns all fourteen fields in declaration order with no checks, so null strings or a null
     * detail list are stored as given; the int award is widened to double on assignment.
     */
    public WelfareReward(int id, String name, String describe, int type, int awardType, int award, String url, String btnTxt, String channel, int articleTimes, int status, List<WelfareTaskStep> detail, String suspendedText, String suspendedTextGold) {
        this.id = id;
        this.name = name;
        this.describe = describe;
        this.type = type;
        this.awardType = awardType;
        this.award = award;
        this.url = url;
        this.btnTxt = btnTxt;
        this.channel = channel;
        this.articleTimes = articleTimes;
        this.status = status;
        this.detail = detail;
        this.suspendedText = suspendedText;
        this.suspendedTextGold = suspendedTextGold;
    }
}
