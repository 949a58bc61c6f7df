/*
 * Requests the action-entry dialog config and passes each subscriber event straight through to the
 * caller's callback.
 */
package com.bb.prize.r;

import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.ActionEnterVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

import java.util.Map;

/**
 * 行为入口弹框
 */
public class ActionEnterViewModel extends ViewModel {

    /**
     * The params map goes through homeActionDialogConfigParams and is then sent. callback must be
     * non-null, because every event calls it without a check.
     */
    public void loadActionEnter(Map<String, Object> params, Subscriber<ActionEnterVo> callback) {
        Subscriber<ActionEnterVo> subscriber = new Subscriber<ActionEnterVo>() {
            @Override
            public void onNext(ActionEnterVo actionEnterVo) {
                callback.onNext(actionEnterVo);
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
                // super.onStart runs before the callback is told.
                super.onStart();
                callback.onStart();
            }
        };
        ApiParams.homeActionDialogConfigParams(params);
        HttpDataLoader.load(subscriber, params);
    }
}
