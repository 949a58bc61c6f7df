package com.dranero.base;

import android.app.Application;

/**
 * The base library's access to app state, through the provider the app registers with init.
 * Before init, the getters answer with empty values and exitApp does nothing.
 */
public class BaseDataManager {

    private static final BaseDataManager INSTANCE = new BaseDataManager();

    private volatile BaseDataProviderCallBack provider;

    private BaseDataManager() {
    }

    public static BaseDataManager getInstance() {
        return INSTANCE;
    }

    public void init(BaseDataProviderCallBack provider) {
        this.provider = provider;
    }

    public boolean isDebug() {
        return provider != null && provider.isDebug();
    }

    public int getCurrentUserId() {
        return provider != null ? provider.getCurrentUserId() : 0;
    }

    public Application getApplicationContext() {
        return provider != null ? provider.getApplicationContext() : null;
    }

    public String getMagicTime() {
        return provider != null ? provider.getMagicTime() : "";
    }

    public String getToken() {
        return provider != null ? provider.getToken() : null;
    }

    public void exitApp(String msg) {
        if (provider != null) {
            provider.exitApp(msg);
        }
    }
}
