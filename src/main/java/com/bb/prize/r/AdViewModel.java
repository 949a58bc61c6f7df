/*
 * Two loaders, one for ad config and one for the ad list, each wrap the caller's raw Subscriber in
 * a typed one that relays onStart, onNext, onError and onCompleted unchanged. Each passes its
 * params map to an ApiParams method before loading it. Only loadAdConfig can be called without an
 * instance.
 */
package com.bb.prize.r;

import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.AdBean;
import com.mireto.app.Vo.AdConfigBean;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

import java.util.List;
import java.util.Map;

public class AdViewModel extends ViewModel {

    /**
     * 获取广告配置信息
     *
     * @param params 请求参数
     */
    public static void loadAdConfig(Map<String, Object> params, Subscriber callback) {
        // callback is raw and unchecked, so it receives the AdConfigBean as given and must not be
        // null.
        Subscriber<AdConfigBean> subscriber = new Subscriber<AdConfigBean>() {
            @Override
            public void onNext(AdConfigBean AdConfigBean) {
                callback.onNext(AdConfigBean);
            }

            @Override
            public void onCompleted() {
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                callback.onStart();
            }
        };
        // The map goes through splashBgTimeParams and is then sent.
        ApiParams.splashBgTimeParams(params);
        HttpDataLoader.load(subscriber, params);
    }

    /**
     * Instance method, unlike loadAdConfig. The list arrives in one onNext call, and callback must
     * be non-null.
     */
    public void loadAdList(Map<String, Object> params, Subscriber callback) {
        Subscriber<List<AdBean>> subscriber = new Subscriber<List<AdBean>>() {
            @Override
            public void onNext(List<AdBean> dataBeans) {
                callback.onNext(dataBeans);
            }

            @Override
            public void onCompleted() {
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                callback.onStart();
            }
        };
        // The map goes through adListParams before it is sent.
        ApiParams.adListParams(params);
        HttpDataLoader.load(subscriber, params);
    }
}
