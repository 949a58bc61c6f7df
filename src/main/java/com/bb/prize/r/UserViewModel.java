/*
 * Runs the login-token request and the user-info refresh, sharing the user LiveData held by
 * McnApplication. The static loginState moves from 1 to 2 when the token request is sent, and to 3
 * when it finishes, whether it succeeds or fails. A user-info refresh is sent only once the state
 * is 3, and loginInProgress allows at most one refresh per instance in flight. Both replies stamp
 * loginTme, go to McnApplication.onUserLoggedIn and are set on the LiveData. So getLoginData must
 * have finished before getUserInfoLiveData or refreshUser send anything.
 */
package com.bb.prize.r;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.UserVo;
import com.bb.prize.api.ApiParams;
import com.bb.prize.api.HttpDataLoader;
import com.dranero.util.LogUtils;
import com.dranero.util.Subscriber;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UserViewModel extends ViewModel {

    /**
     * Re-read from McnApplication by each getter; a new one is created and passed to
     * observeUserLiveData only when the app returns null.
     */
    private MutableLiveData<UserVo> userLiveData;
    
    // 防止重复请求的标志
    private final AtomicBoolean loginInProgress = new AtomicBoolean(false);

    private static final String TAG = "UserModel";



    /**
     * 刷新用户信息
     */
    private void requestUserInfo() {
        // 使用CAS操作确保只有一个请求在进行
        if (!loginInProgress.compareAndSet(false, true)) {
            return; // 已经有请求在进行中，直接返回
        }
        // Frees the flag and sends nothing until loginOnce has finished. For example, a refresh
        // during state 2 is dropped and not retried here.
        if (loginState.get() != 3) {
            loginInProgress.set(false);
            return; // 初始化中
        }
        Subscriber<UserVo> subscriber = new Subscriber<UserVo>() {
            @Override
            public void onCompleted() {
                LogUtils.d(TAG, "onCompleted");
                loginInProgress.set(false); // 重置标志
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "onError " + e.toString());
                loginInProgress.set(false); // 重置标志
            }

            // A null body leaves the LiveData untouched but still frees the flag.
            @Override
            public void onNext(UserVo data) {
                LogUtils.d(TAG, "onNext ");
                if (data != null) {
                    // loginTme is stamped with the device clock on arrival, before the app is told
                    // about the user.
                    data.loginTme = System.currentTimeMillis();
                    McnApplication.getInstance().onUserLoggedIn(data);
                    if (userLiveData != null) userLiveData.setValue(data);
                }
                loginInProgress.set(false); // 重置标志
            }
        };

        HttpDataLoader.load(subscriber, ApiParams.userInfoParams(""));
    }

    /**
     * synchronized plus the compare-and-set from 1 to 2 means the token request is sent once per
     * process: later calls see 2 or 3 and return, and nothing here sets the state back to 1.
     */
    private synchronized void loginOnce() {
        if (!loginState.compareAndSet(1, 2))
            return;
        Subscriber<UserVo> subscriber = new Subscriber<UserVo>() {
            @Override
            public void onCompleted() {
                LogUtils.d(TAG, "onCompleted");
                loginState.set(3);
            }

            // An error also moves the state to 3, so user-info refreshes are allowed even after a
            // failed login.
            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "onError " + e.toString());
                loginState.set(3);
            }

            @Override
            public void onNext(UserVo data) {
                LogUtils.d(TAG, "onNext ");
                try {
                    if (data != null) {
                        data.loginTme = System.currentTimeMillis();
                        McnApplication.getInstance().onUserLoggedIn(data);
                        // The try block keeps a throw here from skipping loginState.set(3) below.
                        userLiveData.setValue(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loginState.set(3);
            }
        };

        HttpDataLoader.load(subscriber, ApiParams.generateTokenParams(""));
    }

    /**
     * Each call re-binds userLiveData and attempts loginOnce; only the first call in the process
     * sends the request.
     */
    public LiveData<UserVo> getLoginData() {
        userLiveData = McnApplication.getInstance().getUserLiveData();
        if (userLiveData == null) {
            userLiveData = new MutableLiveData<>();
            McnApplication.getInstance().observeUserLiveData(userLiveData);
        }
        loginOnce();
        return userLiveData;
    }

    /**
     * Re-binds userLiveData and attempts one refresh, which is dropped if login has not finished
     * or a refresh is already running.
     */
    public LiveData<UserVo> getUserInfoLiveData() {
        userLiveData = McnApplication.getInstance().getUserLiveData();
        if (userLiveData == null) {
            userLiveData = new MutableLiveData<>();
            McnApplication.getInstance().observeUserLiveData(userLiveData);
        }
        requestUserInfo();
        return userLiveData;
    }

    /**
     * Clears a refresh left in progress, so the next refresh is sent.
     */
    public void reset() {
        loginInProgress.set(false);
    }

    /**
     * 对外提供手动刷新用户信息的接口
     */
    public void refreshUser() {
        requestUserInfo();
    }

    /**
     * Static, so the state is shared by every instance; only the values 1, 2 and 3 are set here.
     */
    public static AtomicInteger loginState = new AtomicInteger(1);//1-未开始,2-进行中,3-已完成

    /**
     * Independent of the login state. The params go through bindForwardInfoParams and are sent,
     * and the string or error goes to a nullable callback; onStart and onCompleted are not
     * relayed.
     */
    public void loadConfigString(Map<String, Object> params, Subscriber<String> callback) {
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onNext(String forwardInfoVo) {
                if (callback != null) callback.onNext(forwardInfoVo);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) callback.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        ApiParams.bindForwardInfoParams(params);
        HttpDataLoader.load(subscriber, params);
    }

}
