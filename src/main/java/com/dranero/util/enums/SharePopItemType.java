package com.dranero.util.enums;

/**
 * The action of one entry of the share dialog.
 */
public enum SharePopItemType {
    WEXIN_CIRCLE,
    WECHAT,
    DISLIKE
}
