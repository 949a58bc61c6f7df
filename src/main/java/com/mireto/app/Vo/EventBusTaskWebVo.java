/*
 * Holds two ints, an apply type and an apply result, in one plain object with getters and setters.
 */
package com.mireto.app.Vo;

public class EventBusTaskWebVo {
    private int applyType;
    private int applyResult;

    /**
     * Both parameters are ints, so passing them reversed compiles silently; the order is type
     * first, then result.
     */
    public EventBusTaskWebVo(int applyType, int applyResult) {
        this.applyType = applyType;
        this.applyResult = applyResult;
    }

    public int getApplyResult() {
        return applyResult;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyResult(int applyResult) {
        this.applyResult = applyResult;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public EventBusTaskWebVo() {
    }
}
