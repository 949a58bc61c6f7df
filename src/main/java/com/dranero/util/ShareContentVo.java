package com.dranero.util;

/**
 * What a share carries: title, description, link and the kind of share.
 */
public class ShareContentVo {

    public enum ShareContentType {
        INVIATION
    }

    private String title;
    private String des;
    private String url;
    private ShareContentType shareType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareType(ShareContentType shareType) {
        this.shareType = shareType;
    }
}
