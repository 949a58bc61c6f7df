/*
 * Holds the fields of a benefit item. It can be bound from JSON, serialized by Java, or passed
 * between Android components as a Parcelable. Jackson reads bigImg from the key detailIcon and
 * benefitId from the key id. The Parcel writer and reader must keep the same six-field order.
 */
package com.mireto.app.Vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 福利相关Vo
 * */
public class BenefitVo implements Serializable, Parcelable {
    private String icon;
    private String title;
    private String desc;
    /**
     * Bound from the JSON key detailIcon.
     */
    @JsonProperty("detailIcon")
    private String bigImg;
    /**
     * Bound from the JSON key id.
     */
    @JsonProperty("id")
    private String benefitId;
    private String url;

    public String getBenefitId() {
        return benefitId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBenefitId(String benefitId) {
        this.benefitId = benefitId;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: icon, title, desc, bigImg, benefitId, url. The Parcel constructor reads in
        // this same order. Adding or moving a field here without matching it there shifts every
        // later value.
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(bigImg);
        dest.writeString(benefitId);
        dest.writeString(url);
    }

    /**
     * Android finds this factory by the field name CREATOR, so the name must stay as it is.
     */
    public static final Creator<BenefitVo> CREATOR = new Creator<BenefitVo>() {
        @Override
        public BenefitVo createFromParcel(Parcel in) {
            return new BenefitVo(in);
        }

        @Override
        public BenefitVo[] newArray(int size) {
            return new BenefitVo[size];
        }
    };
    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected BenefitVo(Parcel in) {
        icon = in.readString();
        title = in.readString();
        desc = in.readString();
        bigImg = in.readString();
        benefitId = in.readString();
        url = in.readString();
    }

    /**
     * The no-argument constructor lets Jackson build the object before setting its fields.
     */
    public BenefitVo() {
    }
}
