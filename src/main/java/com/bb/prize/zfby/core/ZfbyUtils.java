package com.bb.prize.zfby.core;

import com.mireto.app.McnApplication;
import com.dranero.util.LogUtils;
import com.dranero.util.ToastUtils;

/**
 * Stand-in for the zfby task platform SDK, which is not part of this build. Opening it (a
 * "prize://zfby?Login=1" link) only tells the user the platform is not available.
 */
public class ZfbyUtils {

    public static void open() {
        LogUtils.d("zfby", "open: platform not available");
        ToastUtils.show(McnApplication.getInstance(), "该平台暂未开放");
    }
}
