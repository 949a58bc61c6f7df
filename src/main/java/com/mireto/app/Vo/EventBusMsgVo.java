/*
 * Carries a page name and an int message type together in one plain holder with no behaviour of
 * its own.
 */
package com.mireto.app.Vo;

public class EventBusMsgVo {
    private int msgType;
    private String pageName;

    /**
     * Takes pageName first and msgType second, the reverse of the field order.
     */
    public EventBusMsgVo(String pageName, int msgType) {
        this.pageName = pageName;
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPageName() {
        return pageName;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public EventBusMsgVo() {
    }
}
