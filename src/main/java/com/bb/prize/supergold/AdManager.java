package com.bb.prize.supergold;

import android.app.Activity;

import com.bb.prize.popup.PopupConfig;

/**
 * Stand-in for the super-gold ad platform. It keeps the popup config the home page loads
 * (/super/gold/windowIsShow); no third-party ad is shown, so the home page's resume and pause
 * need nothing from it.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private PopupConfig popupConfig;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setPopupConfig(PopupConfig popupConfig) {
        this.popupConfig = popupConfig;
    }

    public void onHomeResume(Activity activity, boolean firstVisible) {
    }

    public void onPagePause() {
    }
}
