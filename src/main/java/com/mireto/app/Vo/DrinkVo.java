/*
 * Aggregates an id, an interval time and a status as ints, a list of image strings, a list of
 * DrinkItemVo entries, the DrinkHintData notices, BarrageMessage entries with their count, and the
 * DrinkStyleVo cup styles. It only stores references handed in through the full constructor or the
 * setters; no list is copied or checked. Its toString nests the toString of each held object.
 */
package com.mireto.app.Vo;

import com.bb.prize.view.cbarrage.BarrageMessage;

import java.util.List;

public class DrinkVo {
    private int id;
    private int intervalTime;
    private int status;
    private DrinkHintData waterNotice;
    private List<String> imageList;
    private List<DrinkItemVo> list;
    private List<BarrageMessage> bulletScreenInfo;
    private DrinkStyleVo style;
    private int bulletScreenNum;


    /**
     * Parameter order differs from field order: imageList and list come before waterNotice here,
     * so positional callers must follow this signature, not the declarations above.
     */
    public DrinkVo(int id, int intervalTime, int status, List<String> imageList, List<DrinkItemVo> list, DrinkHintData waterNotice, List<BarrageMessage> bulletScreenInfo, DrinkStyleVo style, int bulletScreenNum) {
        this.id = id;
        this.intervalTime = intervalTime;
        this.status = status;
        this.imageList = imageList;
        this.list = list;
        this.waterNotice = waterNotice;
        this.bulletScreenInfo = bulletScreenInfo;
        this.style = style;
        this.bulletScreenNum = bulletScreenNum;
    }

    public List<BarrageMessage> getBulletScreenInfo() {
        return bulletScreenInfo;
    }

    public int getBulletScreenNum() {
        return bulletScreenNum;
    }

    public int getId() {
        return id;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public List<DrinkItemVo> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }

    public DrinkStyleVo getStyle() {
        return style;
    }

    public DrinkHintData getWaterNotice() {
        return waterNotice;
    }

    public void setBulletScreenInfo(List<BarrageMessage> bulletScreenInfo) {
        this.bulletScreenInfo = bulletScreenInfo;
    }

    public void setBulletScreenNum(int bulletScreenNum) {
        this.bulletScreenNum = bulletScreenNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setList(List<DrinkItemVo> list) {
        this.list = list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStyle(DrinkStyleVo style) {
        this.style = style;
    }

    public void setWaterNotice(DrinkHintData waterNotice) {
        this.waterNotice = waterNotice;
    }

    /**
     * DrinkStyleVo overrides no toString, so the style part prints in Object's class-name-and-hash
     * form rather than its contents.
     */
    @Override
    public String toString() {
        return "DrinkVo{" +
                "id=" + id +
                ", intervalTime=" + intervalTime +
                ", status=" + status +
                ", imageList=" + imageList +
                ", list=" + list +
                ", waterNotice=" + waterNotice +
                ", bulletScreenInfo=" + bulletScreenInfo +
                ", style=" + style +
                ", bulletScreenNum=" + bulletScreenNum +
                '}';
    }

    /**
     * Leaves every reference null and every int 0, so getters return null until the matching
     * setters are called.
     */
    public DrinkVo() {
    }
}
