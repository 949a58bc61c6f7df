/*
 * Loads the wallet's gold item list into walletGoldList. getWalletGoldItems creates the LiveData
 * once and sends a new request on each call, and the list from onNext replaces the current value.
 */
package com.bb.prize.r;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.WalletGoldItemVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

import java.util.List;
import java.util.Map;

/**
 * 钱包模块的金币视图模型
 */
public class WalletGoldViewModel extends ViewModel {

    private MutableLiveData<List<WalletGoldItemVo>> walletGoldList;

    /**
     * 获取钱包金币列表的LiveData
     */
    public LiveData<List<WalletGoldItemVo>> getWalletGoldItems(Map<String, Object> params) {
        // fetchWalletGoldItems writes to walletGoldList without a null check, so this must have
        // run at least once before fetchWalletGoldItems is called directly.
        if (walletGoldList == null) {
            walletGoldList = new MutableLiveData<>();
        }
        fetchWalletGoldItems(params);
        return walletGoldList;
    }

    /**
     * 获取钱包金币列表
     */
    public void fetchWalletGoldItems(Map<String, Object> params) {
        // An error posts null, which ends the page's wait without adding items.
        Subscriber<List<WalletGoldItemVo>> subscriber = new Subscriber<List<WalletGoldItemVo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                //网络请求异常，忽略
                walletGoldList.setValue(null);
            }

            @Override
            public void onNext(List<WalletGoldItemVo> walletGoldItems) {
                // LiveData.setValue must be called on the main thread, so these callbacks are
                // assumed to arrive there.
                walletGoldList.setValue(walletGoldItems);
            }
        };
        // The map goes through walletGoldListParams before it is sent.
        ApiParams.walletGoldListParams(params);
        HttpDataLoader.load(subscriber, params);
    }
}
