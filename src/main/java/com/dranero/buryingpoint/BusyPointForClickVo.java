package com.dranero.buryingpoint;

import android.view.MotionEvent;

/**
 * One click event: where the user came from (referer) and goes (source), which button, the
 * page, optional item and description, and the touch position when known.
 */
public class BusyPointForClickVo {

    private String referer;
    private String source;
    private String buttonType;
    private Class<?> pageClazz;
    private String itemId;
    private String itemName;
    private String des;
    private String clickX1 = "";
    private String clickY1 = "";
    private String clickX2 = "";
    private String clickY2 = "";
    private MotionEvent clickMotionEvent;

    public static BusyPointForClickVo createBusyPointForClickVo() {
        return new BusyPointForClickVo();
    }

    public static BusyPointForClickVo createBusyPointForClickVo(String referer, String source, String buttonType, Class<?> pageClazz) {
        BusyPointForClickVo vo = new BusyPointForClickVo();
        vo.referer = referer;
        vo.source = source;
        vo.buttonType = buttonType;
        vo.pageClazz = pageClazz;
        return vo;
    }

    public static BusyPointForClickVo createBusyPointForClickVo(String referer, String source, String x1, String y1,
                                                                String x2, String y2, String buttonType) {
        BusyPointForClickVo vo = new BusyPointForClickVo();
        vo.referer = referer;
        vo.source = source;
        vo.clickX1 = x1;
        vo.clickY1 = y1;
        vo.clickX2 = x2;
        vo.clickY2 = y2;
        vo.buttonType = buttonType;
        return vo;
    }

    public static BusyPointForClickVo createBusyPointForClickVo(String referer, String source, String x1, String y1,
                                                                String x2, String y2, String buttonType, Class<?> pageClazz) {
        BusyPointForClickVo vo = createBusyPointForClickVo(referer, source, x1, y1, x2, y2, buttonType);
        vo.pageClazz = pageClazz;
        return vo;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setPageClazz(Class<?> pageClazz) {
        this.pageClazz = pageClazz;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setRawX(String rawX) {
        this.clickX1 = rawX;
    }

    public void setRawY(String rawY) {
        this.clickY1 = rawY;
    }

    /**
     * Takes the touch position from the event (its raw x and y).
     */
    public void setClickMotionEvent(MotionEvent event) {
        this.clickMotionEvent = event;
        if (event != null) {
            clickX1 = String.valueOf(event.getRawX());
            clickY1 = String.valueOf(event.getRawY());
        }
    }

    @Override
    public String toString() {
        return "click{referer=" + referer + ", source=" + source + ", buttonType=" + buttonType
                + ", page=" + (pageClazz != null ? pageClazz.getSimpleName() : null)
                + ", itemId=" + itemId + ", itemName=" + itemName + ", des=" + des
                + ", xy=" + clickX1 + "," + clickY1 + "," + clickX2 + "," + clickY2 + "}";
    }
}
