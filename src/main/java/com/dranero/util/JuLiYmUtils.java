package com.dranero.util;

import android.content.Context;

/**
 * Stand-in for the JuLi third-party game/task platform: its SDK is not part of this build, so
 * initialising it and opening its home or a task only log what was asked.
 */
public class JuLiYmUtils {

    private static final JuLiYmUtils INSTANCE = new JuLiYmUtils();

    private boolean initialized;

    private JuLiYmUtils() {
    }

    public static JuLiYmUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initialized = true;
        LogUtils.d("JuLiYmUtils", "init (stand-in, no platform SDK)");
    }

    public void jumpJuLiYmHome(Context context, String userId) {
        LogUtils.d("JuLiYmUtils", "jumpJuLiYmHome (stand-in) user=" + userId + " initialized=" + initialized);
    }

    public void jumpJuLiYmOneTask(String userId, String url) {
        LogUtils.d("JuLiYmUtils", "jumpJuLiYmOneTask (stand-in) user=" + userId + " url=" + url + " initialized=" + initialized);
    }
}
