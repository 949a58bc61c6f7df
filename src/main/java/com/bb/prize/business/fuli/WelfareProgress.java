/*
 * Serializable holder for one progress reading: the distance reached so far against the distance
 * needed, a display flag, an rmb string and the list of WelfareReward entries shown with it.
 */
package com.bb.prize.business.fuli;

import java.io.Serializable;
import java.util.List;

public class WelfareProgress implements Serializable {
    //当前完成里程
    private double currMeter = 0;

    //所需里程
    private double needMeter;

    private boolean ifShowShanHu;
    private String rmb;

    /**
     * Stored and returned as the same reference, never copied, so a caller's later changes to the
     * list show through getList; it is null until setList is called.
     */
    private List<WelfareReward> list;

    public double getCurrMeter() {
        return currMeter;
    }

    public List<WelfareReward> getList() {
        return list;
    }

    public double getNeedMeter() {
        return needMeter;
    }

    public String getRmb() {
        return rmb;
    }

    public boolean isIfShowShanHu() {
        return ifShowShanHu;
    }

    public void setCurrMeter(double currMeter) {
        this.currMeter = currMeter;
    }

    public void setIfShowShanHu(boolean ifShowShanHu) {
        this.ifShowShanHu = ifShowShanHu;
    }

    public void setList(List<WelfareReward> list) {
        this.list = list;
    }

    public void setNeedMeter(double needMeter) {
        this.needMeter = needMeter;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }


    public WelfareProgress() {
    }
}
