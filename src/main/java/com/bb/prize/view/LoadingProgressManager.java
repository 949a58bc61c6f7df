/*
 * Drives a single, process-wide loading overlay. show makes the given view visible, updates its
 * progress bar on each interval tick, and hides the view when the interval completes or an
 * 8-second fallback timer fires, whichever comes first. Hiding the view, cancelling both timers
 * and calling the callback with an empty string happen at most once per show. Each show cancels
 * the timers of the previous show and replaces its callback.
 */
package com.bb.prize.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.util.RxjavaUtils;
import com.dranero.util.Subscriber;
import com.dranero.view.R;

import io.reactivex.disposables.Disposable;

import com.bb.prize.api.ResultListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @category 加载进度管理类
 */
public class LoadingProgressManager {


    /**
     * show resets this to true, and compareAndSet in hide lets only the first hide after each show
     * take effect.
     */
    private AtomicBoolean visible = new AtomicBoolean(true);

    private ResultListener callback;

    private Disposable subscription;

    private CountDownTimer timer;

    private int duration;

    /**
     * show sets this to true before the interval starts, so completion of the interval always
     * hides the view.
     */
    private boolean dismissOnComplete;
    private boolean loadingDone;

    private LoadingProgressManager() {
    }

    public static LoadingProgressManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final LoadingProgressManager instance = new LoadingProgressManager();
    }

    private void hide(final View view) {
        if (visible.compareAndSet(true, false)) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            cancelTimers();

            if (callback != null) {
                // The callback receives an empty string as its result.
                callback.onResult("");
            }
        }

    }


    /**
     * Stops the fallback timer and the progress subscription of the current show.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void show(final Activity activity, final View view, String content, int duration, final ResultListener callback) {

        // Duration and callback are stored before the null check, so a call with a null view still
        // replaces them, although nothing is shown.
        this.duration = duration;
        this.callback = callback;
        if (view == null) {
            return;
        }
        visible.set(true);
        // Stops the previous show's timer and subscription, so they cannot hide or update the new
        // overlay.
        cancelTimers();


        final TextView contentView = view.findViewById(R.id.tv_content);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        ViewGroup rlRoot = view.findViewById(R.id.rl_content);
        view.setVisibility(View.VISIBLE);

        //兜底 timer 最长显示时间为 8 s
        timer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Fires 8000 ms after start and hides the view only if it is still visible at that
                // moment.
                if (view.getVisibility() == View.VISIBLE) {
                    hide(view);
                }
            }
        };
        // A duration of zero or less falls back to 5; for example, 0 gives 5 and 3 stays 3.
        if (duration <= 0) {
            this.duration = 5;
        } else {
            this.duration = duration;
        }

        //重置默认状态值
        dismissOnComplete = false;
        loadingDone = false;

        dismissOnComplete = true;
        timer.start();


        subscription = RxjavaUtils.interval(this.duration, new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                loadingDone = true;
                contentView.setText("游戏加载完成");
                if (dismissOnComplete) {
                    hide(view);
                }

            }

            @Override
            public void onNext(Integer integer) {
                // Progress is the share of ticks remaining; with duration 5, a tick value of 1
                // gives (5 - 1) / 5 * 100 = 80.
                progressBar.setProgress((int) ((((float) (LoadingProgressManager.this.duration - integer) / LoadingProgressManager.this.duration)) * 100));
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
