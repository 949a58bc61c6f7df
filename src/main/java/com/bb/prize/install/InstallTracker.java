package com.bb.prize.install;

import com.dranero.util.LogUtils;

/**
 * Stand-in for the install tracking of the task platforms, which is not part of this build. An
 * installed package is only logged.
 */
public class InstallTracker {

    private static final InstallTracker INSTANCE = new InstallTracker();

    public static InstallTracker getInstance() {
        return INSTANCE;
    }

    public void onPackageInstalled(String packageName) {
        LogUtils.d("InstallTracker", "onPackageInstalled: " + packageName);
    }
}
