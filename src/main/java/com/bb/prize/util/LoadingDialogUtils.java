package com.bb.prize.util;

import android.content.Context;

/**
 * Shows and closes the loading dialog.
 */
public class LoadingDialogUtils {

    /**
     * A null or empty message keeps the layout's own text. The dialog shows only over a live
     * activity (see LoadingDialog.show).
     */
    public static LoadingDialog showDialog(Context context, String message, boolean cancelable) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelableFlag(cancelable);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void dismissDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
