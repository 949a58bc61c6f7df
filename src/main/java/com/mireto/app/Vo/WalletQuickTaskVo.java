package com.mireto.app.Vo;

import java.io.Serializable;

/**
 * One quick task of the wallet: the ad position it serves and the link it opens.
 */
public class WalletQuickTaskVo implements Serializable {
    private String thirdAdId;
    private String thirdAdLink;

    public String getThirdAdId() {
        return thirdAdId;
    }

    public void setThirdAdId(String thirdAdId) {
        this.thirdAdId = thirdAdId;
    }

    public String getThirdAdLink() {
        return thirdAdLink;
    }

    public void setThirdAdLink(String thirdAdLink) {
        this.thirdAdLink = thirdAdLink;
    }
}
