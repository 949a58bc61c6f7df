/*
 * Checks for an app update with the caller's params and relays the UpdateVo or the error to a raw
 * Subscriber.
 */
package com.bb.prize.r;

import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.UpdateVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

import java.util.Map;

public class UpdateViewModel extends ViewModel {
    public void checkUpdate(Subscriber callback, Map<String, Object> params) {
        // onStart and onCompleted are not relayed, so callback sees only onNext or onError and
        // must not be null.
        Subscriber<UpdateVo> subscriber = new Subscriber<UpdateVo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onNext(UpdateVo data) {
                callback.onNext(data);
            }
        };
        HttpDataLoader.load(subscriber, ApiParams.checkUpdateParams(params));
    }
}
