package com.dranero.util;

import android.content.Context;

/**
 * Stand-in for the Umeng push/analytics wrapper: the Umeng SDK is not part of this build, so
 * binding the user as a push alias is only logged.
 */
public class UMUtils {

    private static final UMUtils INSTANCE = new UMUtils();

    private UMUtils() {
    }

    public static UMUtils getInstance() {
        return INSTANCE;
    }

    public void setUserAlias(Context context) {
        LogUtils.d("UMUtils", "setUserAlias (stand-in, no Umeng SDK)");
    }
}
