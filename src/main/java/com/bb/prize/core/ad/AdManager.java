package com.bb.prize.core.ad;

import com.dranero.util.LogUtils;

/**
 * Stand-in for the ad SDK's install reporting (download ads), which is not part of this build. An
 * installed package is only logged.
 */
public class AdManager {

    public void onAppInstalled(String packageName) {
        LogUtils.d("AdManager", "onAppInstalled: " + packageName);
    }
}
