package com.dranero.util.enums;

/**
 * Which set of share targets the share dialog offers.
 */
public enum ShareLayoutType {
    SHARE_LAYOUT_NORMAL,
    SHARE_LAYOUT_TOP,
    SHARE_LAYOUT_BOTTOM,
    SHARE_LAYOUT_TOP_WITH_REPORT
}
