package com.bb.prize.reward;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the ad SDK's popup manager: it keeps the reward popup on screen (RewardAdView)
 * and closes it; there is no SDK page to open from it.
 */
public class AdManager {
    private static AdManager instance;
    private Dialog popup;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    void setPopup(Dialog popup) {
        this.popup = popup;
    }

    public void hidePopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    public void openFromPopup(Activity activity) {
        hidePopup();
    }
}
