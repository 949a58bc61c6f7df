package com.mireto.app.Vo;

import com.dranero.util.enums.SharePopItemType;

/**
 * One entry of the share grid (not from JSON).
 */
public class SharePopItemVo {

    public String name;
    public int imgSourceId;
    public SharePopItemType clickType;
}
