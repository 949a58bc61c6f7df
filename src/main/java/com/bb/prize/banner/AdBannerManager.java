package com.bb.prize.banner;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the banner ad platform of the home page. No banner ads are served here, so the
 * container stays hidden; the page's lifecycle calls are accepted and do nothing else.
 */
public class AdBannerManager {
    private static final AdBannerManager INSTANCE = new AdBannerManager();
    private View container;

    public static AdBannerManager getInstance() {
        return INSTANCE;
    }

    public void init(FragmentActivity activity, View container) {
        this.container = container;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        container = null;
    }
}
