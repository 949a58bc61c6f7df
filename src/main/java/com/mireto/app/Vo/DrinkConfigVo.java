/*
 * Carries one cup style's display settings: a numeric id, image URLs for the cup, its background,
 * the bottom strip, the button and the notice box, color strings for their text and for the bullet
 * screen, plus a title and two integer flags. Each field is read and written only through a plain
 * getter and setter pair with no checks, so nulls and any string pass through unchanged. Instances
 * are gathered in DrinkStyleVo's configList, which DrinkVo holds as its style. No constructor is
 * declared, so only the implicit no-argument one exists, and toString is not overridden.
 */
package com.mireto.app.Vo;

public class DrinkConfigVo {
    /**
     * Plain int id with no link enforced here to any other id in the document; an unset instance
     * reads 0.
     */
    private int cupId;
    private String cupCoverUrl; //封面图
    private String cupUrl; //杯子主图

    private String cupBasicUrl; //杯子基本图

    private String backgroudUrl; //背景图
    private String goldFloorUrl; //金币雨底部背景图
    private String buttonUrl;   //按钮背景图
    private String noticeUrl;   //提示框背景图
    /**
     * The only frame fields here are for the second and third frames, so the suffixes One and Two
     * run one behind the frame numbers in their comments.
     */
    private String cupDynamicOneUrl; // 图片点击帧动画第二帧
    private String cupDynamicTwoUrl; // 图片点击帧动画第三帧

    /**
     * Colors are kept as raw strings; nothing here parses or checks their format, so a malformed
     * value only fails where it is applied.
     */
    private String goldFloorFontColor; //金币雨底部字体颜色
    private String buttonFontColor; //按钮字体色
    private String noticeFontColor; //提示字体色
    private String bulletScreenBgColor; //弹幕背景色
    private String bulletScreenFontColor;//弹幕字体颜色

    private String cupName;         //标题
    /**
     * Both flags are plain ints rather than booleans, and the values they take are not defined in
     * this class; an unset instance holds 0 in each.
     */
    private int isFree;          //是否免费
    private int status;


    public String getBackgroudUrl() {
        return backgroudUrl;
    }

    public String getBulletScreenBgColor() {
        return bulletScreenBgColor;
    }

    public String getBulletScreenFontColor() {
        return bulletScreenFontColor;
    }

    public String getButtonFontColor() {
        return buttonFontColor;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getCupBasicUrl() {
        return cupBasicUrl;
    }

    public String getCupCoverUrl() {
        return cupCoverUrl;
    }

    public String getCupDynamicOneUrl() {
        return cupDynamicOneUrl;
    }

    public String getCupDynamicTwoUrl() {
        return cupDynamicTwoUrl;
    }

    public int getCupId() {
        return cupId;
    }

    public String getCupName() {
        return cupName;
    }

    public String getCupUrl() {
        return cupUrl;
    }

    public String getGoldFloorFontColor() {
        return goldFloorFontColor;
    }

    public String getGoldFloorUrl() {
        return goldFloorUrl;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getNoticeFontColor() {
        return noticeFontColor;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
    }

    public void setBulletScreenBgColor(String bulletScreenBgColor) {
        this.bulletScreenBgColor = bulletScreenBgColor;
    }

    public void setBulletScreenFontColor(String bulletScreenFontColor) {
        this.bulletScreenFontColor = bulletScreenFontColor;
    }

    public void setButtonFontColor(String buttonFontColor) {
        this.buttonFontColor = buttonFontColor;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setCupBasicUrl(String cupBasicUrl) {
        this.cupBasicUrl = cupBasicUrl;
    }

    public void setCupCoverUrl(String cupCoverUrl) {
        this.cupCoverUrl = cupCoverUrl;
    }

    public void setCupDynamicOneUrl(String cupDynamicOneUrl) {
        this.cupDynamicOneUrl = cupDynamicOneUrl;
    }

    public void setCupDynamicTwoUrl(String cupDynamicTwoUrl) {
        this.cupDynamicTwoUrl = cupDynamicTwoUrl;
    }

    public void setCupId(int cupId) {
        this.cupId = cupId;
    }

    public void setCupName(String cupName) {
        this.cupName = cupName;
    }

    public void setCupUrl(String cupUrl) {
        this.cupUrl = cupUrl;
    }

    public void setGoldFloorFontColor(String goldFloorFontColor) {
        this.goldFloorFontColor = goldFloorFontColor;
    }

    public void setGoldFloorUrl(String goldFloorUrl) {
        this.goldFloorUrl = goldFloorUrl;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setNoticeFontColor(String noticeFontColor) {
        this.noticeFontColor = noticeFontColor;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
