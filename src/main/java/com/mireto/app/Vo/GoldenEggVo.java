/*
 * Holds popup image settings: an int status, an int show time, the image URL and its width and
 * height. Jackson annotations rename three fields so they read from and write to the keys imgUrl,
 * imgWeight and imgHigh instead of their Java names, while status and showTime keep their own.
 */
package com.mireto.app.Vo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GoldenEggVo {
    private int status;
    private int showTime;   //  弹窗出现时间

    @JsonProperty("imgUrl")
    private String goldenEggImgUrl;
    /**
     * The JSON key is imgWeight, spelled as shown, yet it fills the width field; a payload using
     * any other spelling leaves width at 0.
     */
    @JsonProperty("imgWeight")
    private int imgUrlWidth;

    @JsonProperty("imgHigh")
    private int imgUrlHeight;

    /**
     * Width comes before height, both ints, so their order must be kept by hand.
     */
    public GoldenEggVo(int status, int showTime, String goldenEggImgUrl, int imgUrlWidth, int imgUrlHeight) {
        this.status = status;
        this.showTime = showTime;
        this.goldenEggImgUrl = goldenEggImgUrl;
        this.imgUrlWidth = imgUrlWidth;
        this.imgUrlHeight = imgUrlHeight;
    }

    public String getGoldenEggImgUrl() {
        return goldenEggImgUrl;
    }

    public int getImgUrlHeight() {
        return imgUrlHeight;
    }

    public int getImgUrlWidth() {
        return imgUrlWidth;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getStatus() {
        return status;
    }

    public void setGoldenEggImgUrl(String goldenEggImgUrl) {
        this.goldenEggImgUrl = goldenEggImgUrl;
    }

    public void setImgUrlHeight(int imgUrlHeight) {
        this.imgUrlHeight = imgUrlHeight;
    }

    public void setImgUrlWidth(int imgUrlWidth) {
        this.imgUrlWidth = imgUrlWidth;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GoldenEggVo{" +
                "status=" + status +
                ", showTime=" + showTime +
                ", goldenEggImgUrl='" + goldenEggImgUrl + '\'' +
                ", imgUrlWidth=" + imgUrlWidth +
                ", imgUrlHeight=" + imgUrlHeight +
                '}';
    }

    public GoldenEggVo() {
    }
}
