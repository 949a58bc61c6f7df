/*
 * Serializable holder for three double amounts, a gold count, a continuity day count, two image
 * URLs, date and calendar text fields, and a share flag. Values go in and out only through the
 * paired getters and setters. No field is derived from another, and nothing here checks or
 * converts any value.
 */
package com.bb.prize.business.wallet.model;

import java.io.Serializable;

public class WalletInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while field changes
     * stay compatible; changing it makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 394639327244961480L;
    /**
     * The three amounts start at 0.0, so a value never set reads as zero, not as missing.
     */
    private double rmb = 0.0d;
    private double sumRmb = 0.0d;
    private double withdrawRmb = 0.0d;
    private String bgUrl;
    private String qrUrl;
    private String date;
    private String day;
    private String weekday;
    private String yearMonth;
    private String lunar;
    private String lunarYear;
    private String animalsYear;
    private String suit;
    private String avoid;
    /**
     * Boxed Boolean, so it is null until set and unboxing getIsShare() into a boolean then throws
     * NullPointerException.
     */
    private Boolean isShare;
    /**
     * 金币
     */
    private int gold;
    /**
     * Primitive int, so it reads as 0 until set, the same as gold.
     */
    private int continuityStepDay;

    public String getAnimalsYear() {
        return animalsYear;
    }

    public String getAvoid() {
        return avoid;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public int getContinuityStepDay() {
        return continuityStepDay;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public int getGold() {
        return gold;
    }

    /**
     * Returns null when setIsShare was never called or was called with null.
     */
    public Boolean getIsShare() {
        return isShare;
    }

    public String getLunar() {
        return lunar;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public double getRmb() {
        return rmb;
    }

    public String getSuit() {
        return suit;
    }

    public double getSumRmb() {
        return sumRmb;
    }

    public String getWeekday() {
        return weekday;
    }

    public double getWithdrawRmb() {
        return withdrawRmb;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setContinuityStepDay(int continuityStepDay) {
        this.continuityStepDay = continuityStepDay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * Stores whatever it is given, null included.
     */
    public void setIsShare(Boolean share) {
        isShare = share;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public void setSumRmb(double sumRmb) {
        this.sumRmb = sumRmb;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setWithdrawRmb(double withdrawRmb) {
        this.withdrawRmb = withdrawRmb;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
