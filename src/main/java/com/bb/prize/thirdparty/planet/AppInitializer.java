package com.bb.prize.thirdparty.planet;

import android.content.Context;

import com.dranero.util.LogUtils;
import com.dranero.util.ToastUtils;

/**
 * Stand-in for the planet game platform SDK, which is not part of this build. Launching it from
 * the debug menu only tells the user the platform is not available.
 */
public class AppInitializer {

    public static void launch(Context context) {
        LogUtils.d("planet", "launch: platform not available");
        ToastUtils.show(context, "该平台暂未开放");
    }
}
