package com.dranero.util;

import com.mireto.app.McnApplication;

import java.io.File;

/**
 * The cache of serialized objects kept in the app's files folder ("object_cache").
 */
public class FileObjectUtils {

    private static final String CACHE_DIR = "object_cache";

    /**
     * Deletes every cached object file.
     */
    public static void clearAllSerializableObjectCache() {
        File dir = new File(McnApplication.getInstance().getFilesDir(), CACHE_DIR);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
