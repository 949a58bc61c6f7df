package com.dranero.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloads are kept.
 */
public class StorageUtils {

    /**
     * The app's external cache folder when external storage is mounted, else its internal cache
     * folder.
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
