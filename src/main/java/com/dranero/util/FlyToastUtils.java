package com.dranero.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The cash reward toast that flies in after a task: an optional title over the content.
 */
public class FlyToastUtils {

    public static final FlyToastUtils INSTANCE = new FlyToastUtils();

    private FlyToastUtils() {
    }

    public void showFlyVideoToast(Context context, String title, String content) {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showCenterToast(context, content);
        } else {
            ToastUtils.showCustomToast(context, title, content);
        }
    }
}
