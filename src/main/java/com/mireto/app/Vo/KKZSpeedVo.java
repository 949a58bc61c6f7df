/*
 * Tracks progress on a task: counts, seconds, gold and a task id, plus a completion flag. Jackson
 * maps the JSON keys count, currentCount and finishTask onto these fields; the remaining ones use
 * their own names.
 */
package com.mireto.app.Vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class KKZSpeedVo implements Serializable {
    private int second;
    /**
     * The key count fills allSpeed, so JSON and Java names differ; code searching for either must
     * allow for both.
     */
    @JsonProperty("count")
    private int allSpeed;

    @JsonProperty("currentCount")
    private int currentCount;
    @JsonProperty("finishTask")
    private boolean isComplete;
    private int currentSecond;
    private int gold;
    private int taskId;

    public int getAllSpeed() {
        return allSpeed;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getCurrentSecond() {
        return currentSecond;
    }

    public int getGold() {
        return gold;
    }

    public int getSecond() {
        return second;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * The getter is isComplete and the setter setComplete, while the JSON key is finishTask.
     */
    public boolean isComplete() {
        return isComplete;
    }

    public void setAllSpeed(int allSpeed) {
        this.allSpeed = allSpeed;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setCurrentSecond(int currentSecond) {
        this.currentSecond = currentSecond;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
