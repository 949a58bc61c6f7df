package com.bb.prize.moku.core;

import android.content.Context;

import com.dranero.util.LogUtils;
import com.dranero.util.ToastUtils;

/**
 * Stand-in for the moku task platform SDK, which is not part of this build. Opening its task hall
 * (a "prize://moku?Login=1" link) only tells the user the platform is not available.
 */
public class AppInitializer {

    public static void start(Context context) {
        LogUtils.d("moku", "start: platform not available");
        ToastUtils.show(context, "该平台暂未开放");
    }
}
