package com.bb.prize.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK (banner ads and the SDK's foreground/background hooks). No ad network
 * is reached: the banner is a plain labelled placeholder in the container the caller gives.
 */
public class AdSdkManager {

    private static final AdSdkManager instance = new AdSdkManager();

    private ViewGroup bannerContainer;
    private TextView bannerView;
    private boolean paused;
    private boolean appInForeground;

    public static AdSdkManager getInstance() {
        return instance;
    }

    public void showBanner(Activity activity, ViewGroup container) {
        if (activity == null || container == null) {
            return;
        }
        destroy();
        bannerView = new TextView(activity);
        bannerView.setText("广告");
        bannerView.setTextColor(0xFF666666);
        bannerView.setGravity(Gravity.CENTER);
        container.addView(bannerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerContainer = container;
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        if (bannerContainer != null && bannerView != null) {
            bannerContainer.removeView(bannerView);
        }
        bannerContainer = null;
        bannerView = null;
    }

    public void onAppForeground() {
        appInForeground = true;
    }

    public void onAppBackground() {
        appInForeground = false;
    }
}
