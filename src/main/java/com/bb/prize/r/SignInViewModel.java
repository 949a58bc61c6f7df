/*
 * Requests a sign-in from the server and hands the SignInVo or the error to a SignInCallback.
 * getSignInData creates signInData once, sends a new sign-in request on every call, and returns
 * that LiveData while the result goes to the callback.
 */
package com.bb.prize.r;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mireto.app.Vo.SignInVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;

public class SignInViewModel extends ViewModel {

    private MutableLiveData<SignInVo> signInData;

    public interface SignInCallback {
        void onSignInResult(SignInVo result);
        void onError(Throwable error);
    }

    /**
     * A null callback is allowed and drops the result. Each call sends one more sign-in request,
     * and nothing here prevents repeats.
     */
    public void requestSignIn(SignInCallback callback) {
        Subscriber<SignInVo> subscriber = new Subscriber<SignInVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onNext(SignInVo signInVo) {
                if (callback != null) {
                    callback.onSignInResult(signInVo);
                }
            }
        };
        HttpDataLoader.load(subscriber, ApiParams.signInParams());
    }

    public MutableLiveData<SignInVo> getSignInData(SignInCallback callback) {
        if (signInData == null) {
            signInData = new MutableLiveData<>();
        }
        requestSignIn(callback);
        return signInData;
    }
}
