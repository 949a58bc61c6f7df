/*
 * Hands a model to a registered listener once per show call, guarded by inProgress, which is true
 * while idle. show checks the activity, claims the flag with compareAndSet and stops if the daily
 * video limit check returns true. It then sets active and ready so dispatchIfReady passes, and
 * that method forwards the model with action id 1. setListener must come before show, or nothing
 * is delivered.
 */
package com.bb.prize.reward.dialog;

import android.app.Activity;

import com.mireto.app.VideoRewardLimiter;
import com.dranero.view.energyball.WaterModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 按模型分发奖励流程，并防止重复触发。
 */
public class ModelShowHelper {

    private AtomicBoolean inProgress = new AtomicBoolean(true); // true 表示可以开始新的流程
    protected AtomicBoolean finished = new AtomicBoolean(false);
    private boolean active;
    private boolean ready;
    private ResultListener listener;

    public void show(Activity activity, WaterModel model) {
        if (activity == null || activity.isFinishing()) return;
        // Only one caller can move the flag from true to false, so a reentrant or concurrent show
        // returns here without effect.
        if (!inProgress.compareAndSet(true, false)) return;
        // The flag is restored on this early exit, or every later show would be refused.
        if (VideoRewardLimiter.checkDailyVideoLimit(activity)) { inProgress.set(true); return; }
        model.getAdId();
        active = false;
        ready = false;
        finished.set(false);
        clearState();
        active = true;
        ready = true;
        dispatchIfReady(model, 1);
        inProgress.set(true);
    }

    private void dispatchIfReady(WaterModel model, int actionId) {
        // Both flags are set just before the only call, so this guard only stops calls made
        // outside show.
        if (!active || !ready) return;
        cancelTask();
        // The listener is read once into a local, so the null check and the call see the same
        // object.
        ResultListener cb = listener;
        if (cb != null) {
            cb.onModelFinished(model, actionId);
        }
        inProgress.set(true);
    }

    public void cancelTask() {
        try {
            clearState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearState() {
    }

    public void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    public interface ResultListener {
        void onModelFinished(WaterModel model, int actionId);
    }
}
