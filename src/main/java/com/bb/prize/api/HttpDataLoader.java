/*
 * Sends one API request asynchronously and delivers the decoded result to a Subscriber on the
 * Android main thread. On an IO thread, doRequest adds common fields to the caller's map, encrypts
 * it, and reflectively calls the ApiService method named by "apiNameKey". A first map stage turns
 * the HTTP response into an HttpResult and clears cache entries for unusable replies. A second
 * stage maps server codes to errors, toasts or an exit. The subscriber forwards only code-0
 * results and reports every failure as an McnException.
 */
package com.bb.prize.api;

import android.text.TextUtils;

import com.mireto.app.McnApplication;
import com.mireto.app.Vo.HttpResult;
import com.bb.prize.callback.ResultCallback;
import com.bb.prize.interfaces.ApiService;
import com.dranero.util.DeviceUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.SecurityEncode;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.Subscriber;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.dranero.util.exception.McnException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class HttpDataLoader {

    /**
     * ApiService is the reflective target and no ResultCallback is passed, so the cache-hit
     * callbacks in doRequest never fire on this path.
     */
    public static <T> void load(Subscriber<T> observer, Map<String, Object> params) {
        doRequest(observer, params, null, ApiService.class);
    }

    /**
     * clz must declare a public method named after apiNameKey, taking one Map and returning a
     * retrofit Call of HttpResult. Otherwise the request fails with McnException code -101.
     */
    private static <T, K> void doRequest(final Subscriber<T> observer, final Map<String, Object> params, final ResultCallback resultCallback, final Class<K> clz) {

        // The request is dropped without any observer callback when the map has no
        // "apiTokenRequired" entry and the application has no token. Any value of the flag, true
        // or false, gets past this check.
        Boolean apiTokenRequired = (Boolean) params.get("apiTokenRequired");
        if (apiTokenRequired == null && McnApplication.getInstance().getToken() == null)
            return;
        // The token is read once, on the calling thread. A null token becomes "" and is then not
        // added to the map.
        String tokens = currentToken();
        Observable.just(TextUtils.isEmpty(tokens) ? "" : tokens)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, HttpResult<T>>() {
                    @Override
                    public HttpResult<T> apply(String token) throws Exception {
                        String apiNameKey = "";
                        RetrofitClient.init();
                        Object api = RetrofitClient.getRetrofit().create(clz);
                        Response<HttpResult<T>> response = null;
                        String newUrl = "";
                        try {
                            apiNameKey = (String) params.get("apiNameKey");
                            // These fields are written into the caller's own map before
                            // encryption. They overwrite any same-named keys a factory set.
                            params.put("appChannel", Utils.getAppChannel());
                            params.put("appVersion", DeviceUtils.getCurrentVersionCode(McnApplication.getInstance()));
                            params.put("appVersionName", DeviceUtils.getCurrentVersionName(McnApplication.getInstance()));
                            params.put("appPlatform", 1);
                            params.put("phoneImei", DeviceUtils.getDeviceIMEI(McnApplication.getInstance()));
                            params.put("phoneId", "");
                            params.put("phoneMac", DeviceUtils.getMacCommon(McnApplication.getInstance()));
                            params.put("appCheatId", "");
                            params.put("UMDeviceToken", SharedPreferencesUtils.getString("UMDeviceToken", ""));
                            params.put("appPackage", DeviceUtils.getPackageName(McnApplication.getInstance()));
                            // Whenever the application holds a token, it overrides any token a
                            // factory such as generateTokenParams put in the map.
                            if (!TextUtils.isEmpty(token)) {
                                params.put("token", token);
                            }
                            logRequest(apiNameKey, params);
                            Method method = clz.getMethod(apiNameKey, Map.class);
                            // The service receives only the encrypted form: a map with "value"
                            // and, when present, "token".
                            Object result = method.invoke(api, encryptParams(params));
                            if (null != result) {

                                Call<HttpResult<T>> requestCall = (Call<HttpResult<T>>) result;
                                okhttp3.Request request = requestCall.request();

                                newUrl = request.url() + "";
                                try {
                                    // execute blocks, which is possible because this runs on the
                                    // IO scheduler. On failure the URL's cache entry is cleared,
                                    // and the rethrown exception is rewrapped below as
                                    // McnException -101.
                                    response = requestCall.execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    RetrofitClient.clearCache(newUrl);
                                    throw new Exception(e);
                                }
                                // A response without a network part was served from cache. The
                                // optional callback is told onFail in that case and onComplete
                                // otherwise.
                                if (response.raw().networkResponse() == null) {
                                    if (null != resultCallback)
                                        resultCallback.onFail("");
                                } else {
                                    if (null != resultCallback)
                                        resultCallback.onComplete();
                                }

                                if (response.code() == 200) {

                                    // Only requests whose "cacheApi" header parses as true take
                                    // part. For them, a non-zero result code, a null obj, an empty
                                    // list or a null body clears the cached copy so it is not
                                    // replayed.
                                    List<String> cacheApi = request.headers("cacheApi");
                                    if (!cacheApi.isEmpty() && !TextUtils.isEmpty(cacheApi.get(0))) {
                                        if (Boolean.valueOf(cacheApi.get(0))) { //走缓存逻辑
                                            if (null != response.body()) {
                                                if (response.body().resultCode != 0) {
                                                    RetrofitClient.clearCache(newUrl);

                                                } else if (response.body().obj == null) {
                                                    RetrofitClient.clearCache(newUrl);

                                                } else if (response.body().obj instanceof List) {
                                                    if (((List) response.body().obj).size() == 0) {
                                                        RetrofitClient.clearCache(newUrl);

                                                    }
                                                }
                                            } else {
                                                RetrofitClient.clearCache(newUrl);

                                            }
                                        }
                                    }

                                    // A null body returned here makes the RxJava map stage signal
                                    // an error, which the observer receives as the generic -100
                                    // failure.
                                    return response.body();
                                } else {
                                    RetrofitClient.clearCache(newUrl);
                                    String exceptionMsg = "http请求code != 200 code="
                                            + (null == response ? "reponse 为空" : response.code());
                                    logError(apiNameKey, exceptionMsg);
                                    // For example, a 404 gives an HttpResult with resultCode 404
                                    // and the HTTP message. The next stage then throws that as
                                    // McnException code 404.
                                    return toHttpResult(response);
                                }
                            }
                        } catch (NoSuchMethodException e) {
                            logError(apiNameKey, e.getMessage());
                            e.printStackTrace();
                            LogUtils.e("HttpDataLoad", "NoSuchMethodException=" + e.toString());
                            throw new McnException(e.toString(), -101);
                        } catch (InvocationTargetException e) {
                            logError(apiNameKey, e.getMessage());
                            e.printStackTrace();
                            LogUtils.e("HttpDataLoad", "InvocationTargetException=" + e.toString());
                            throw new McnException(e.toString(), -101);
                        } catch (IllegalAccessException e) {
                            logError(apiNameKey, e.getMessage());
                            e.printStackTrace();
                            LogUtils.e("HttpDataLoad", "IllegalAccessException=" + e.toString());
                            throw new McnException(e.toString(), -101);
                        } catch (Exception e) {
                            LogUtils.e("HttpDataLoad", "Exception=" + e.toString());
                            logError(apiNameKey, e.getMessage());
                            e.printStackTrace();
                            throw new McnException(e.toString(), -101);
                        }
                        // Reached only when the reflective call returned null. toHttpResult(null)
                        // yields code -100, which the next stage throws as an error.
                        String exceptionMsg = "http请求code != 200 code="
                                + (null == response ? "reponse 为空" : response.code());
                        logError(apiNameKey, exceptionMsg);
                        return toHttpResult(response);
                    }
                })
                .map(new Function<HttpResult<T>, HttpResult<T>>() {
                    @Override
                    public HttpResult<T> apply(HttpResult<T> httpResult) throws Exception {
                        int resultCode = httpResult.resultCode;
                        // 10086 and 10088 reach the observer as McnException with the server's
                        // message and code; this loader does not fetch a new token itself.
                        if (10088 == resultCode || 10086 == resultCode) {
                            LogUtils.d("HttpDataLoad", "准备从新获取token，token异常信息=" + httpResult.resultCode);
                            throw new McnException(httpResult.msg, httpResult.resultCode);
                        } else if (18802 == resultCode  || 18800 == resultCode || 18801 == resultCode) {
                            if (18800 != resultCode) {
                                if(18802 == resultCode){
                                    showLongToast(httpResult.msg);
                                }else{
                                    McnApplication.getInstance().exitWithToast(httpResult.msg);
                                }
                            }
                            return toHttpResult(null);
                        }
                        else {
                            // Any other non-zero server code becomes an McnException carrying the
                            // server's message and code.
                            if(httpResult.resultCode != 0){
                                throw new McnException(httpResult.msg,httpResult.resultCode);
                            }
                        }
                        return httpResult;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<T>>() {
                    @Override
                    public void onSubscribe(Disposable s) {
                        observer.onStart();
                    }

                    @Override
                    public void onNext(HttpResult<T> httpResult) {
                        // This check filters out the -100 placeholder from the 18800-series
                        // branch.
                        if (httpResult.resultCode == 0) {
                            observer.onNext(httpResult.obj);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("HttpDataLoad", "======================"+e.toString());
                        // McnException codes from the server or the loader are passed on
                        // unchanged. Any other throwable is replaced by a generic message with
                        // code -100.
                        if (e instanceof McnException) {
                            observer.onError(e);
                        } else {
                            observer.onError(new McnException("数据请求失败，请重试", -100));
                        }
                    }

                    @Override
                    public void onComplete() {
                        observer.onCompleted();
                    }
                });
    }

    private static void showLongToast(String message){
        ToastUtils.showToastLong(McnApplication.getInstance(), message);
    }

    private static void logRequest(String apiName, Map<String, Object> encryptParams) {
    }

    private static void logError(String apiName, String exceptionMsg) {
    }

    /**
     * Builds a failure HttpResult. With a response it copies the HTTP status and message; without
     * one it uses -100 and the generic retry text. obj stays unset.
     */
    private static <T> HttpResult<T> toHttpResult(Response<HttpResult<T>> response) {
        int code = -100;
        String msg = "数据请求失败，请重试";
        if (null != response) {
            code = response.code();
            msg = response.message();
        }
        HttpResult<T> httpResult = new HttpResult<>();
        httpResult.resultCode = code;
        httpResult.msg = msg;
        return httpResult;
    }

    // 参数拼成 key===value&&&... 后以 token 加固定后缀为密钥做 DES 加密
    public static Map<String, Object> encryptParams(final Map<String, Object> params) {
        // The returned map replaces the request map entirely.
        Map<String, Object> encryptParams = new HashMap<String, Object>();
        StringBuilder builder = new StringBuilder();
        final String tokenKey = "<DES_KEY_SUFFIX>";
        String token = "";
        if (null != params.get("token"))
            token = String.valueOf(params.get("token"));
        String encryptKey = token + tokenKey;
        // HashMap iteration order is unspecified, so {token=t, a=1} may become "a===1&&&token===t"
        // or the reverse. A null value is written as "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(entry.getKey());
            builder.append("===");
            builder.append(entry.getValue());
            builder.append("&&&");
        }

        // Removes the trailing "&&&". For an empty map the builder stays empty and nothing is
        // removed.
        if (builder.length() > 2) {
            builder.delete(builder.length() - 3, builder.length());
        }
        String value = SecurityEncode.encoderByDES(builder.toString(), encryptKey);
        // The token also goes into the result map unencrypted, next to "value".
        if (params.get("token") != null)
            encryptParams.put("token", params.get("token"));
        encryptParams.put("value", value);

        return encryptParams;
    }

    private static String currentToken() {
        return McnApplication.getInstance().getToken();
    }
}
