/*
 * Runs the reward step for a WaterModel and reports the result through OnResultListener with type
 * 1. canShow allows only one showAd call at a time. Every path that gets past the activity check
 * and the daily limit check releases the loading dialog, sets both readiness flags and calls
 * notifyResult synchronously, so the listener fires before showAd returns. When the activity is a
 * MainActivity and the video ad for the water model is cached, the ad id is also queued in
 * AdSessionManager, but only if its pending list is empty.
 */
package com.bb.prize.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.bb.prize.activity.MainActivity;
import com.bb.prize.ad.AdSessionManager;
import com.mireto.app.VideoRewardLimiter;
import com.bb.prize.util.LoadingDialog;
import com.bb.prize.util.LoadingDialogUtils;
import com.dranero.view.energyball.WaterModel;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardAdController {
    private LoadingDialog adCache;
    private boolean isVideoReady = false;
    private boolean rewardEarned = false;
    private OnResultListener listener;   // 结果回调监听
    /**
     * This is true while idle. showAd claims it with compareAndSet, and every completed or aborted
     * path sets it back to true.
     */
    private AtomicBoolean canShow = new AtomicBoolean(true);
    protected AtomicBoolean isPlaying = new AtomicBoolean(false);

    /**
     * 关闭加载对话框
     */
    private void releaseAdCache() {
        try {
            if (adCache != null) {
                LoadingDialogUtils.dismissDialog(adCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 两个标志都已置位时，触发结果回调
     *
     * @param water 目标水滴
     * @param type  结果类型
     */
    private void notifyResult(WaterModel water, int type) {
        // The callback fires only when both flags are set. showAd sets them just before each call.
        if (isVideoReady && rewardEarned) {
            safeRelease();
            if (listener != null) {
                listener.onResult(water, type);
            }
            canShow.set(true);
        }
    }

    /**
     * 安全释放资源
     */
    public void safeRelease() {
        try {
            releaseAdCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置结果回调监听器
     *
     * @param listener 结果回调监听器
     */
    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    /**
     * 展示广告
     *
     * @param activity Activity实例
     * @param water    目标水滴
     */
    public void showAd(Activity activity, WaterModel water) {
        // A null or finishing activity, or a call while another is in progress, returns without
        // any callback. A failed compareAndSet leaves canShow unchanged.
        if (activity == null || activity.isFinishing() || !canShow.compareAndSet(true, false)) {
            return;
        }

        // When the daily video limit is reached, the gate is reopened and no result is delivered.
        if (VideoRewardLimiter.checkDailyVideoLimit(activity)) {
            canShow.set(true);
            return;
        }

        // water must not be null; its ad id is read before any other use.
        String adId = water.getAdId();
        isVideoReady = false;
        rewardEarned = false;
        isPlaying.set(false);

        // Outside MainActivity, or when the ad is not cached, the reward is reported at once
        // without queueing anything.
        if (!(activity instanceof MainActivity) || !water.isVideoAdIsCache()) {
            releaseAdCache();
            isVideoReady = true;
            rewardEarned = true;
            notifyResult(water, 1);
            canShow.set(true);
            return;
        }

        // The ad id is queued only when nothing is pending and the id is not empty. Either way,
        // the reward is reported just below.
        if (AdSessionManager.getInstance().isPendingEmpty()) {
            if (!TextUtils.isEmpty(adId)) {
                AdSessionManager.getInstance().addPendingItem(adId);
            }
        }

        releaseAdCache();
        isVideoReady = true;
        rewardEarned = true;
        notifyResult(water, 1);
        canShow.set(true);
    }

    /**
     * 广告结果回调接口
     */
    public interface OnResultListener {
        /**
         * 广告结果回调
         *
         * @param water 目标水滴
         * @param type  结果类型
         */
        void onResult(WaterModel water, int type);
    }
}
