/*
 * Serializable income entry with a creation time, a day, an amount and an integer status. Times
 * and amount are kept as text, so no parsing, arithmetic or rounding happens in this class.
 */
package com.bb.prize.invite.data;

import java.io.Serializable;

public class IncomeRecord implements Serializable {

    private String createTime;
    private String day;
    private String rmb;
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public String getDay() {
        return day;
    }

    public String getRmb() {
        return rmb;
    }

    /**
     * Returned as stored; no status values are interpreted here.
     */
    public int getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
