package com.dranero.util;

import android.content.Context;

import com.mireto.app.McnApplication;

import java.io.File;

/**
 * The app's own folder on external storage.
 */
public class SdcardUtil {

    /**
     * The app's external files folder with a trailing separator (the internal files folder when
     * there is no external storage).
     */
    public static String getAppExternalPath() {
        Context context = McnApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
