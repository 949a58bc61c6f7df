/*
 * Wraps one screen of task ads for Jackson or Java serialization: a heading and subheading, the
 * list of TaskAd entries, and two int status codes for withdrawal and ID card.
 */
package com.bb.prize.business.highreward.model;

import java.io.Serializable;
import java.util.List;

public class TaskAdInfo implements Serializable {
    private String title;
    private String subTitle;
    /**
     * The list is null when the JSON has no list, so callers that iterate it need a null check; an
     * empty array gives an empty list.
     */
    private List<TaskAd> taskAdList;
    private int withdrawStatus;
    private int idCardStatus;

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<TaskAd> getTaskAdList() {
        return taskAdList;
    }

    public String getTitle() {
        return title;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTaskAdList(List<TaskAd> taskAdList) {
        this.taskAdList = taskAdList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
}
