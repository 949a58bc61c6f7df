/*
 * Loads the mine page's ad entry configs and reports them through a MineAdCallback.
 * getMineAdConfig creates mineAdData once, starts a load and returns that LiveData; the loaded
 * list and any error are delivered to the callback.
 */
package com.bb.prize.r;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.MineAdConfigVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

import java.util.List;
import java.util.Map;

public class MineAdViewModel extends ViewModel {

    /**
     * Created on the first getMineAdConfig call and returned by every later one.
     */
    private MutableLiveData<List<MineAdConfigVo>> mineAdData;

    public interface MineAdCallback {
        void onLoaded(List<MineAdConfigVo> configs);
        void onError(Throwable error);
    }

    /**
     * Each call sends a new request, even when the LiveData already exists.
     */
    public LiveData<List<MineAdConfigVo>> getMineAdConfig(Map<String, Object> params, MineAdCallback callback) {
        if (mineAdData == null) {
            mineAdData = new MutableLiveData<>();
        }
        loadAdConfigs(params, callback);
        return mineAdData;
    }

    /**
     * A null callback is allowed; results and errors are then dropped.
     */
    public void loadAdConfigs(Map<String, Object> params, MineAdCallback callback) {
        Subscriber<List<MineAdConfigVo>> subscriber = new Subscriber<List<MineAdConfigVo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) callback.onError(e);
            }

            @Override
            public void onNext(List<MineAdConfigVo> data) {
                if (callback != null) callback.onLoaded(data);
            }
        };
        // params goes through mineAdEnterConfigParams before it is sent.
        ApiParams.mineAdEnterConfigParams(params);
        HttpDataLoader.load(subscriber, params);
    }

}
