/*
 * Base callback for one HTTP response: setData reads the body as text, parses it with Gson into an
 * HttpResult wrapping the subclass's type argument, and routes the outcome to onResult,
 * onAfterFailure or onFailure. A resultCode of 0 hands getObj() to onResult. Toasts use the
 * application context taken at construction, so BaseDataManager must already hold it when a
 * Subscriber is created.
 */
package com.dranero.util.net;

import android.content.Context;
import android.widget.Toast;

import com.dranero.base.BaseDataManager;
import com.dranero.util.R;
import com.dranero.util.ToastUtils;
import com.dranero.util.net.result.HttpResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

public abstract class Subscriber<T> {

    Context context;

    public Subscriber() {
        this.context = BaseDataManager.getInstance().getApplicationContext();
    }

    public abstract void onResult(T t);

    public void onComplete() {
    }

    /**
     * Timeouts and refused connections show the not-connected toast, any other Exception the
     * unknown-error toast, and a Throwable that is not an Exception shows nothing.
     */
    public void onFailure(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
            Toast.makeText(context, R.string.net_not_connected, Toast.LENGTH_SHORT).show();
        } else if (throwable instanceof Exception) {
            Toast.makeText(context, R.string.net_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void onServerError() {
        Toast.makeText(context, R.string.net_server_error, Toast.LENGTH_SHORT).show();
    }

    protected void onBeforeResult() {
    }

    public void onAfterFailure(int code, String msg) {

    }

    public void setData(ResponseBody body) {
        String json = null;
        try {
            json = body.string();
            Type superclass = getClass().getGenericSuperclass();
            // The type argument is only found when the runtime class directly extends Subscriber
            // with a concrete type, as new Subscriber<User>(){} does; otherwise this branch is
            // skipped and no callback runs.
            if (superclass instanceof ParameterizedType) {
                Type type = new ParameterizedTypeImpl(HttpResult.class, new Type[]{((ParameterizedType) superclass).getActualTypeArguments()[0]});
                HttpResult<T> result = new Gson().fromJson(json, type);
                if (result == null) {
                    onAfterFailure(-1, null);
                    return;
                }
                if (result.resultCode != 0) {
                    onAfterFailure(result.resultCode, result.msg);
                    return;
                }
                // onResult runs inside the try, so an exception it throws is caught below and
                // reported as onFailure plus onAfterFailure(-1, null).
                onResult(result.getObj());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Re-parse without T so code and msg are still read when obj does not match T. A
            // second JsonSyntaxException here is reported like any other failure.
            HttpResult<T> result;
            try {
                result = new Gson().fromJson(json, HttpResult.class);
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
                onFailure(e2);
                onAfterFailure(-1, null);
                return;
            }
            // A body whose raw parse gives resultCode 0 shows no toast and never reaches onResult;
            // only onAfterFailure(0, msg) runs. A null raw result calls nothing.
            if (result != null) {
                if (result.resultCode == 10086) {//toast提示，客户端保持界面不动
                    ToastUtils.show(context, result.msg);
                } else if (result.resultCode == 18801) {//提示后退出应用
                    ToastUtils.show(context, result.msg);
                    BaseDataManager.getInstance().exitApp(result.msg);
                } else if (result.resultCode == 18802) {//长时间toast提示
                    ToastUtils.showToastLong(context, result.msg);
                } else if (result.resultCode != 0) {//toast提示，客户端保持界面不动
                    ToastUtils.show(context, result.msg);
                }
                //不论啥错误，都会回调onAfterFailure
                onAfterFailure(result.resultCode, result.msg);
            }
        } catch (Exception e) {
            // This also covers an IOException from reading the body.
            e.printStackTrace();
            onFailure(e);
            onAfterFailure(-1, null);
        }
    }
}
