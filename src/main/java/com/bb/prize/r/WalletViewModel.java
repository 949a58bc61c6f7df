/*
 * Wallet requests: fetching quick-task info, reporting an account before a task, checking an
 * account's forward count, loading the account, and submitting a forward. fetchWalletInfo,
 * submitWalletAccount and checkWalletAccount are static, while getWalletAccount, loadWallet and
 * submitForward need an instance. getWalletAccount publishes its result through walletAccountData,
 * loadWallet returns its result or error through a single ResultListener method, and the rest
 * relay to or ignore a Subscriber.
 */
package com.bb.prize.r;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.SubmitForwardOkVo;
import com.mireto.app.Vo.WalletAccountVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.bb.prize.api.ResultListener;
import com.dranero.util.Subscriber;

public class WalletViewModel extends ViewModel {

    /**
     * Created on the first getWalletAccount call and then reused; only that method sets its value.
     */
    private MutableLiveData<WalletAccountVo> walletAccountData;

    /**
     * onStart and onCompleted are not relayed, and a null callback drops the result.
     */
    public static void fetchWalletInfo(Subscriber callback) {
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(e);
            }

            @Override
            public void onNext(Object data) {
                if (callback != null)
                    callback.onNext(data);
            }
        };
        HttpDataLoader.load(subscriber, ApiParams.walletQuickTaskParams());
    }

    /**
     * Fire and forget: the reply and any error are ignored, so the caller cannot tell whether the
     * report arrived.
     */
    public static void submitWalletAccount(String account) {
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object data) {
            }
        };
        HttpDataLoader.load(subscriber, ApiParams.beforeDoTaskReportParams(account));
    }

    /**
     * The Boolean reply goes straight to the caller's subscriber.
     */
    public static void checkWalletAccount(String account, Subscriber<Boolean> subscriber) {
        HttpDataLoader.load(subscriber, ApiParams.walletForwardCountParams(account));
    }

    /**
     * Each call sends a new request. An error leaves the previous value in place, so after a
     * failed first call the LiveData has no value.
     */
    public LiveData<WalletAccountVo> getWalletAccount() {
        if (walletAccountData == null) {
            walletAccountData = new MutableLiveData<>();
        }

        // 请求结果直接更新walletAccountData
        Subscriber<WalletAccountVo> subscriber = new Subscriber<WalletAccountVo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WalletAccountVo data) {
                walletAccountData.setValue(data);
            }
        };
        HttpDataLoader.load(subscriber, ApiParams.walletForwardInfoParams());
        return walletAccountData;
    }

    /**
     * 获取钱包账户数据，通过回调返回结果
     */
    public void loadWallet(ResultListener callback) {
        Subscriber<WalletAccountVo> subscriber = new Subscriber<WalletAccountVo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            // Both the error and the data go to onResult, so the listener has to tell them apart
            // by type, for example a Throwable for a failure.
            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onResult(e);
            }

            @Override
            public void onNext(WalletAccountVo data) {
                if (callback != null)
                    callback.onResult(data);
            }
        };
        HttpDataLoader.load(subscriber, ApiParams.walletAccountParams());
    }

    /**
     * Unlike the other wallet calls, every event, including onStart and onCompleted, is relayed,
     * and each is skipped when callback is null.
     */
    public void submitForward(int taskType, int score, Subscriber callback) {
        Subscriber<SubmitForwardOkVo> subscriber = new Subscriber<SubmitForwardOkVo>() {
            @Override
            public void onStart() {
                if (callback != null)
                    callback.onStart();
            }

            @Override
            public void onCompleted() {
                if (callback != null)
                    callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null)
                    callback.onError(e);
            }

            @Override
            public void onNext(SubmitForwardOkVo data) {
                if (callback != null)
                    callback.onNext(data);
            }
        };
        HttpDataLoader.load(subscriber, ApiParams.submitForwardInfoParams(taskType, score));
    }

}
