package com.bb.prize.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mireto.app.Vo.HomeTouTiaoAdConfigVo;
import com.mireto.app.VideoRewardLimiter;
import com.bb.prize.q.AdCallback;
import com.bb.prize.reward.AdManager;
import com.bb.prize.reward.RewardAdView;
import com.bb.prize.popup.PopupConfig;
import com.bb.prize.view.toutiao.TouTiaoAdView;
import com.dranero.util.enums.VideoAdStatus;

/**
 * 广告显示辅助类
 * Stand-in for the ad SDK: no ad is loaded or shown. A reward video is reported as loaded,
 * shown, rewarded and closed on the main looper, in the order the callers wait for.
 */
public class AdShowHelper {
    private static boolean rewardGranted = false;
    private static boolean errorOccurred = false;
    private static boolean adShown = false;

    /**
     * 显示广告页面，依次尝试视频广告弹窗、头条广告弹窗，否则直接进入广告处理
     */
    public static void showAd(Activity activity, String gameId, boolean isPreload, HomeTouTiaoAdConfigVo adConfig, PopupConfig config, String tipsMsg, AdCallback callback) {
        if (activity == null) {
            return;
        }
        
        // 检查是否启用视频广告
        if (config != null && "on".equals(config.getOnoff()) && AdSessionManager.getInstance().isVideoAdEnabled()) {
            // 显示视频广告
            if (!activity.isFinishing()) {
                RewardAdView ad = new RewardAdView(activity, config);
                String tips = TextUtils.isEmpty(tipsMsg) ? "正在加载" : tipsMsg;
                
                ad.setAdListener(new RewardAdView.RewardAdListener() {
                    @Override
                    public void onConfirm(Activity act) {
                        AdManager.getInstance().hidePopup();
                        handleAdError(act, gameId, isPreload, TextUtils.isEmpty(tips) ? "正在加载" : tips, callback);
                    }

                    @Override
                    public void onClose(Activity act) {
                        AdManager.getInstance().hidePopup();
                        if (callback != null) {
                            callback.onStatusChanged(VideoAdStatus.RESET);
                            callback.onResult(gameId, false, false, false);
                        }
                    }

                    @Override
                    public void onSkip(Activity act) {
                        AdManager.getInstance().openFromPopup(act);
                        if (callback != null) {
                            callback.onStatusChanged(VideoAdStatus.RESET);
                            callback.onResult(gameId, false, false, false);
                        }
                    }
                });
                
                if (activity.isFinishing()) {
                    return;   
                }
                
                ad.show();
            }
        } else if (adConfig != null && "on".equals(adConfig.getOnoff()) && AdSessionManager.getInstance().isTouTiaoAdEnabled()) {
            // 显示头条广告
            if (activity.isFinishing()) {
                return;
            }
            
            TouTiaoAdView ad = new TouTiaoAdView(activity, adConfig);
            String tips = TextUtils.isEmpty(tipsMsg) ? "正在加载" : tipsMsg;
            
            ad.setAdListener(new TouTiaoAdView.TouTiaoAdListener() {
                @Override
                public void onConfirm(Activity act) {
                    handleAdError(act, gameId, isPreload, TextUtils.isEmpty(tips) ? "正在加载" : tips, callback);
                }

                @Override
                public void onClose(Activity act) {
                    if (callback != null) {
                        callback.onStatusChanged(VideoAdStatus.RESET);
                        callback.onResult(gameId, false, false, false);
                    }
                }
            });
            
            if (activity.isFinishing()) {
                return;
            }
            
            ad.show();
        } else {
            handleAdError(activity, gameId, isPreload, TextUtils.isEmpty(tipsMsg) ? "正在加载" : tipsMsg, callback);
        }
    }
    
    /**
     * 显示加载中
     */
    public static void showLoading(Activity activity, String gameId, boolean isPreload, AdCallback callback) {
        handleAdError(activity, gameId, isPreload, "正在加载", callback);
    }
    
    /**
     * 处理广告错误
     */
    private static void handleAdError(Activity activity, String gameId, boolean isPreload, String tipsMsg, AdCallback callback) {
        if (AdSessionManager.getInstance().isPendingEmpty() && !TextUtils.isEmpty(gameId)) {
            AdSessionManager.getInstance().addPendingItem(gameId);
        }
        
        // 检查每日视频广告限制
        if (VideoRewardLimiter.checkDailyVideoLimit(activity)) {
            if (callback != null) {
                callback.onStatusChanged(VideoAdStatus.RESET);
                callback.onResult(gameId, false, false, false);
            }
            return;
        }
        
        // 重置标志变量
        rewardGranted = false;
        adShown = false;
        errorOccurred = false;

        playVideo(gameId, false, callback);
    }
    
    /**
     * 处理广告错误，达到每日限制时不发送 RESET 状态
     */
    public static void handleAdErrorSilently(Activity activity, String gameId, boolean isPreload, String tipsMsg, AdCallback callback) {
        if (AdSessionManager.getInstance().isPendingEmpty() && !TextUtils.isEmpty(gameId)) {
            AdSessionManager.getInstance().addPendingItem(gameId);
        }
        
        // 检查每日视频广告限制
        if (VideoRewardLimiter.checkDailyVideoLimit(activity)) {
            if (callback != null) {
                callback.onResult(gameId, false, false, false);
            }
            return;
        }
        
        // 重置标志变量
        rewardGranted = false;
        adShown = false;
        errorOccurred = false;

        playVideo(gameId, true, callback);
    }

    /**
     * The video the SDK would play. The silent path serves download ads, whose reward follows a
     * click on the ad, so it also reports the click.
     */
    private static void playVideo(final String gameId, final boolean clicked, final AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adShown = true;
                rewardGranted = true;
                if (callback != null) {
                    callback.onStatusChanged(VideoAdStatus.AD_LOAD);
                    callback.onStatusChanged(VideoAdStatus.AD_VIEW_SHOW);
                    if (clicked) {
                        callback.onStatusChanged(VideoAdStatus.AD_VIEW_CLICK);
                    }
                    callback.onStatusChanged(VideoAdStatus.REWARD_VERIFY);
                    callback.onStatusChanged(VideoAdStatus.AD_CLOSE);
                    callback.onResult(gameId, adShown, rewardGranted, errorOccurred);
                }
            }
        });
    }
}
