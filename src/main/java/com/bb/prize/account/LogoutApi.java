package com.bb.prize.account;

import android.content.Context;

import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.Subscriber;
import com.mireto.app.McnApplication;
import com.mireto.app.Vo.UserVo;

/**
 * Logs the current user out on the server. The server answers with a new guest user, who becomes
 * the app's user before the subscriber hears the answer; a failed logout keeps the user.
 */
public class LogoutApi {

    public static void logout(Context context, final Subscriber<Object> subscriber) {
        HttpDataLoader.load(new Subscriber<UserVo>() {
            @Override
            public void onStart() {
                subscriber.onStart();
            }

            @Override
            public void onNext(UserVo userVo) {
                if (userVo != null) {
                    userVo.loginTme = System.currentTimeMillis();
                    McnApplication.getInstance().onUserLoggedIn(userVo);
                    if (McnApplication.getInstance().getUserLiveData() != null) {
                        McnApplication.getInstance().getUserLiveData().setValue(userVo);
                    }
                }
                subscriber.onNext(userVo);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }
        }, ApiParams.logoutParams());
    }
}
