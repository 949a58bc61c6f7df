package com.bb.prize.util;

import com.mireto.app.McnApplication;

/**
 * Application-wide setup at process start (main process only): applies the stored server URLs
 * and registers the app's receivers before the first screen sends a request.
 */
public class AppStartupInitializer {

    private static AppStartupInitializer instance;
    private final McnApplication app;

    private AppStartupInitializer(McnApplication app) {
        this.app = app;
    }

    public static synchronized AppStartupInitializer getInstance(McnApplication app) {
        if (instance == null) {
            instance = new AppStartupInitializer(app);
        }
        return instance;
    }

    public void init() {
        app.initReceiversAndNotify();
    }
}
