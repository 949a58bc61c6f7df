/*
 * Decides whether a rewarded video may be watched, and limits how often a watched video is
 * reported to the server. reportVideoWatched uses an atomic flag so that only one report runs at a
 * time. The flag reopens three seconds after the server's result is handled. The server's Boolean
 * result is written to BaseConstants.isTopLimit. checkDailyVideoLimit reads that value, after
 * first checking a cooldown worked out from a stored watch time and the app's interval setting.
 */
package com.mireto.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.dranero.util.BaseConstants;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.bb.prize.videoad.VideoLimitDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频请求限制
 * */
public class VideoRewardLimiter {
    /**
     * Preference key for the last watch time, in milliseconds. This class only reads it.
     */
    public static String rewardVideoPrefKey = "videoAdPlaySpace_reward";
    /**
     * True while a new report may be sent.
     */
    private static final AtomicBoolean requestAllowed = new AtomicBoolean(true);

    static void scheduleUnlock(){
        unlockAfterDelay();
    }
    public static void reportVideoWatched(String rewardType) {
        // Only the caller that flips true to false sends a request. Calls made while the flag is
        // false are dropped, not queued.
        if (requestAllowed.compareAndSet(true, false)) {
            Map<String,Object> objectMap=new HashMap<>();
            // A null or empty type is left out of the request parameters.
            if (!TextUtils.isEmpty(rewardType)) {
                objectMap.put("type", rewardType);
            }

            RetrofitRequest.INSTANCE.sendGetRequest("/loveStep/daily/add/video", objectMap, new Subscriber<Boolean>() {
                @Override
                public void onResult(Boolean data) {
                    // A null result keeps the previous isTopLimit value.
                    if (null != data) {
                        BaseConstants.isTopLimit = data;
                    }

                    scheduleUnlock();
                }
            });
        }
    }

    /**
     * 检查今日观看视频数量是否达到上限及观看视频间隔时间
     */
    public static boolean checkDailyVideoLimit(Activity activity) {
        // The cooldown is checked before the daily limit, so during a cooldown the user sees the
        // wait toast even if the limit is already reached.
        int remaining = getCooldownRemaining();
        if (remaining > 0) {
            ToastUtils.showCenterToast(McnApplication.getInstance(), "不能频繁观看视频，请" + remaining + "秒后继续");
            return true;
        }
        if (BaseConstants.isTopLimit) {
            // The dialog needs a live activity. Without one, a toast is shown instead.
            if (activity == null || activity.isFinishing()){
                ToastUtils.showCenterToast(McnApplication.getInstance(), "今日看视频次数已达到上限, 去做任务赚钱吧~");
            }else {
                VideoLimitDialog clearDialog = new VideoLimitDialog(activity);
                clearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                clearDialog.show();
            }
            // Returning true means the video must not be started.
            return true;
        }
        return false;
    }

    /**
     * Seconds still to wait. Example: interval 30 and last watch 12 seconds ago gives 30 − 12 =
     * 18. If no time is stored, it defaults to 0, so the elapsed time is huge and the result is
     * negative, meaning no wait.
     */
    public static int getCooldownRemaining() {
        long lastWatchTime = SharedPreferencesUtils.getLong(rewardVideoPrefKey, 0L);
        long currentTime = System.currentTimeMillis();
        int elapsedSeconds = (int) ((currentTime - lastWatchTime) / 1000);
        return McnApplication.getInstance().getVideoIntervalTime() - elapsedSeconds;
    }

    private static void unlockAfterDelay() {
        // A Handler made with no arguments binds to the calling thread's Looper. The thread that
        // delivers onResult therefore needs a Looper, as the main thread has.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAllowed.set(true);
            }
        }, 3000);
    }

}
