/*
 * Adapts an Rx Subscriber to a RequestCallback, forwarding each event. While the stream runs, it
 * shows a loading dialog on the activity that was current at construction, if that activity is a
 * BaseBusinessActivity. In each method the dialog is handled before the callback.
 */
package com.bb.prize.rx;

import android.app.Activity;

import com.mireto.app.McnApplication;
import com.bb.prize.activity.BaseActivity;
import com.bb.prize.activity.BaseBusinessActivity;
import com.bb.prize.api.RequestCallback;
import com.dranero.util.Subscriber;
import com.dranero.util.exception.McnException;

/**
 * 默认显示加载框
 */
public class LoadingSubscriber<T> extends Subscriber<T> {

    private RequestCallback<T> callback;
    private BaseBusinessActivity activity;
    /**
     * Not changed anywhere in this class.
     */
    private boolean showLoading = true;

    public LoadingSubscriber(RequestCallback<T> callback) {
        this.callback = callback;

        Activity currentActivity = McnApplication.getInstance().getCurrentActivity();
        if (currentActivity instanceof BaseBusinessActivity) {
            activity = (BaseBusinessActivity) currentActivity;
        }
    }

    @Override
    public void onCompleted() {
        if (showLoading && activity != null) {
            activity.cancelLoadingDialog();
        }

        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading && activity != null) {
            activity.hideLoadingDialog();
        }

        if (callback != null) {
            if (e instanceof McnException) {
                callback.onError((Exception) e);
            } else {
                // Other throwables are rewrapped keeping only their message, so the callback loses
                // their type and cause.
                callback.onError(new Exception(e.getMessage()));
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (callback != null) {
            callback.onNext(t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showLoading && activity != null) {
            activity.showDefaultLoading();
        }

        if (callback != null) {
            callback.onStart();
        }
    }
}
