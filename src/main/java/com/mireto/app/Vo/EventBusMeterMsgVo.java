/*
 * Holds a String mark and an int message type, both stored without checks. Callers choose a
 * constructor by which of the two values they have.
 */
package com.mireto.app.Vo;

public class EventBusMeterMsgVo {
    private String mark;
    private int msgType;

    public EventBusMeterMsgVo(String mark, int msgType) {
        this.mark = mark;
        this.msgType = msgType;
    }

    public String getMark() {
        return mark;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Leaves mark null and msgType 0, the same state the one-argument constructor produces when
     * given 0.
     */
    public EventBusMeterMsgVo() {
    }

    /**
     * Leaves mark null, so handlers must not assume a mark is present.
     */
    public EventBusMeterMsgVo(int msgType) {
        this.msgType = msgType;
    }
}
