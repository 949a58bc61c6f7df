package com.bb.prize.util;

import android.app.Activity;

import com.mireto.app.Vo.HomeTouTiaoAdConfigVo;
import com.bb.prize.ad.AdShowHelper;
import com.bb.prize.popup.PopupConfig;
import com.bb.prize.q.AdCallback;

/**
 * Stand-in for the ad SDK's loader on pages outside MainActivity: it plays the reward video
 * through the AdShowHelper stand-in, which reports it as shown, rewarded and closed.
 */
public class AdLoadHelper {

    public static void loadAd(Activity activity, String adId, AdCallback callback) {
        AdShowHelper.showLoading(activity, adId, false, callback);
    }

    public static void loadRewardVideo(Activity activity, String adId, AdCallback callback) {
        AdShowHelper.showLoading(activity, adId, false, callback);
    }

    public static void showSpeedUpVideo(Activity activity, String adId, AdCallback callback) {
        AdShowHelper.showLoading(activity, adId, false, callback);
    }

    public static void showRewardVideo(Activity activity, String adId, HomeTouTiaoAdConfigVo adConfig, PopupConfig config, String tipsMsg, AdCallback callback) {
        AdShowHelper.showAd(activity, adId, false, adConfig, config, tipsMsg, callback);
    }
}
