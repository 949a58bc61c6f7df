/*
 * Supplies app state to the base data layer through BaseDataProviderCallBack, as a lazily created
 * singleton whose methods read from the running McnApplication. Each call reads the value at that
 * moment, so login, token and channel changes show up without registering the provider again.
 */
package com.mireto.app;

import android.app.Application;

import com.dranero.base.BaseDataProviderCallBack;
import com.dranero.util.BaseConstants;

public class AppDataProvider implements BaseDataProviderCallBack {

    private AppDataProvider() {
    }

    private static class InstanceHolder {
        private static final AppDataProvider INSTANCE = new AppDataProvider();
    }

    public static AppDataProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isLogin() {
        // Depends on McnApplication.getInstance(), which is set in onCreate, so these delegates
        // need the application to have started.
        return McnApplication.getInstance().isUserLoaded();
    }

    @Override
    public int getCurrentUserId() {
        return McnApplication.getInstance().getUserId();
    }

    @Override
    public String getChannelId() {
        return McnApplication.getInstance().getChannel();
    }

    @Override
    public Application getApplicationContext() {
        return McnApplication.getInstance();
    }

    @Override
    public String getMagicTime() {
        return McnApplication.getInstance().getMagicTime();
    }

    @Override
    public String getToken() {
        return McnApplication.getInstance().getToken();
    }

    @Override
    public String getBaseUrl() {
        // Read on each call, so an override that applyCustomUrls loads from saved settings is what
        // gets returned.
        return BaseConstants.BaseUrl;
    }

    @Override
    public void exitApp(String msg) {
        McnApplication.getInstance().exitWithToast(msg);
    }

}
