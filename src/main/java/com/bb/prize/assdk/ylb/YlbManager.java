package com.bb.prize.assdk.ylb;

/**
 * Stand-in for the third-party app-install task platform. Its app is never installed here, so
 * the check finds nothing to report.
 */
public class YlbManager {

    public static void checkInstall() {
    }
}
