/*
 * Splash screen that reads a reward-ad setting from ConfigManager and then leaves for
 * MainActivity. onCreate queues a 3000 ms timeout message on WeakHandler before loadRewardAd runs.
 * loadRewardAd calls goToMain in both branches, and goToMain removes the pending message, launches
 * MainActivity only when the intent carries a non-empty bodyJson, and finishes.
 */
package com.bb.prize.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mireto.app.R;
import com.mireto.app.R2;
import com.bb.prize.config.ConfigManager;

import java.lang.ref.WeakReference;

public class SplashAdActivity extends BaseBusinessActivity {

    @BindView(R2.id.rl_act_splash_container)
    LinearLayout rl_act_splash_container;

    /**
     * Holds this activity weakly, so a pending timeout message does not keep a destroyed activity
     * alive.
     */
    private WeakHandler handler;


    /**
     * Set once a reward-ad setting is found; onAdTimeout skips navigation while it is true.
     */
    private boolean rewardAdReady = false;
    private String rewardAdConfig = "";

    private void onAdTimeout() {
        if (!rewardAdReady) {
            goToMain();
        }
    }

    /* 激励广告 */
    protected void loadRewardAd() {
        rewardAdConfig = ConfigManager.getInstance().getValue("rewardSplashAd");
        if (TextUtils.isEmpty(rewardAdConfig)) {
            goToMain();
            return;
        }
        rewardAdReady = true;

        goToMain();
    }

    /**
     * Message 1 is the timeout; if queueing it throws, navigation happens at once instead.
     */
    protected void scheduleAdTimeout() {
        synchronized (this) {
            try {
                handler.sendEmptyMessageDelayed(1, 3000);
            } catch (Exception e) {
                goToMain();
            }
        }
    }

    public void goToMain() {
        // Cancels the timeout, so onAdTimeout cannot call goToMain a second time.
        handler.removeMessages(1);
        if (getIntent() != null) {
            String bodyJson = getIntent().getStringExtra("bodyJson");
            if (TextUtils.isEmpty(bodyJson)) {
                //不启动下个页面
                finish();
            } else {
                startActivity(MainActivity.createBodyIntent(this, bodyJson));
                finish();
            }
        } else {
            //不启动下个页面
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_splash, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        handler = new WeakHandler(this);
        scheduleAdTimeout();
        loadRewardAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Any message that arrives calls onAdTimeout, as long as the activity has not been collected.
     */
    public static class WeakHandler extends Handler {
        WeakReference<SplashAdActivity> activityRef;

        WeakHandler(SplashAdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashAdActivity activity = activityRef.get();
            if (activity != null) {
                activity.onAdTimeout();
            }
        }
    }
}
