package com.dranero.view.energyball;

import java.io.Serializable;

/**
 * One reward entry: an energy ball from the server (image, text, size, landing page) or a reward
 * video the app asks for. whereIsDoubleCoin names the place that asked, and the reward flow picks
 * its follow-up by it; showType 1 plays the reward video, any other value opens linkUrl.
 */
public class WaterModel implements Serializable {
    private String adId;
    private String whereIsDoubleCoin;
    private int showType;
    private String linkUrl;
    private String actionId;
    private String realDesc;
    private String showDesc;
    private String imgUrl;
    private int imgWidth;
    private int imgHeight;
    private int homeTopGifId;
    private boolean videoAdIsCache;
    private int index;

    public WaterModel() {
    }

    /**
     * A reward video asked for by the place named where.
     */
    public WaterModel(String where) {
        this.whereIsDoubleCoin = where;
        this.showType = 1;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getWhereIsDoubleCoin() {
        return whereIsDoubleCoin;
    }

    public void setWhereIsDoubleCoin(String whereIsDoubleCoin) {
        this.whereIsDoubleCoin = whereIsDoubleCoin;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getActionId() {
        return actionId;
    }

    public String getRealDesc() {
        return realDesc;
    }

    public void setRealDesc(String realDesc) {
        this.realDesc = realDesc;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getHomeTopGifId() {
        return homeTopGifId;
    }

    public boolean isVideoAdIsCache() {
        return videoAdIsCache;
    }

    public void setVideoAdIsCache(boolean videoAdIsCache) {
        this.videoAdIsCache = videoAdIsCache;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
