package com.dranero.base;

import android.app.Application;

/**
 * What the app tells the base library about its state. The app registers its implementation with
 * BaseDataManager.init at start.
 */
public interface BaseDataProviderCallBack {

    boolean isDebug();

    boolean isLogin();

    int getCurrentUserId();

    String getChannelId();

    Application getApplicationContext();

    String getMagicTime();

    String getToken();

    String getBaseUrl();

    void exitApp(String msg);
}
