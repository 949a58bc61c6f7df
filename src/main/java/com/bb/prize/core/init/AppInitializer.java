package com.bb.prize.core.init;

import android.content.Context;

import com.dranero.util.LogUtils;

/**
 * Stand-in for the start-up of the third-party platform SDKs, which are not part of this build.
 * Nothing is initialised; the call is only logged.
 */
public class AppInitializer {

    public static void init(Context context) {
        LogUtils.d("AppInitializer", "init: no platform SDK to start");
    }
}
