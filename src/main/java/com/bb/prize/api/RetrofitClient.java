/*
 * Builds one shared OkHttpClient with a disk response cache and a chain of interceptors, and wraps
 * it in Retrofit instances that decode JSON with Jackson and return RxJava2 types. init() must run
 * first, because its constructor fills the static client that getRetrofit and clearCache both
 * read. A request passes the logging, header and offline interceptors in that order, then the
 * cache, then networkCacheInterceptor on its way to the server. A request opts into caching with a
 * cacheApi header of true.
 */
package com.bb.prize.api;

import android.text.TextUtils;

import com.mireto.app.McnApplication;
import com.dranero.util.BaseConstants;
import com.dranero.util.Des;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RetrofitClient {

    /**
     * Static and built only once, so every instance and every Retrofit from getRetrofit share one
     * cache and one connection pool.
     */
    private static OkHttpClient client;


    /**
     * Reflected handle to the non-public Cache.remove(Request). It stays null if the lookup
     * failed, and clearCache then does nothing.
     */
    private static Method removeMethod;


    /**
     * 根据请求头 cacheApi 设置响应的缓存策略
     */
    private final Interceptor networkCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();


            Response response = chain.proceed(request);

            List<String> list = request.headers("cacheApi");

            // A missing, empty or non-true first value forces no-cache. parseBoolean ignores case,
            // so "TRUE" opts in but "yes" or "1" do not.
            if (list.isEmpty() || TextUtils.isEmpty(list.get(0)) || !Boolean.parseBoolean(list.get(0))) {
                return response.newBuilder()
                        .header("Cache-Control", "no-cache")
                        .build();

            }

            String cacheControl = "no-cache";


            // Only a 200 from the server becomes cacheable, for 15 * 60 = 900 seconds; other codes
            // keep no-cache even when cacheApi is true.
            if (response.code() == 200) {
                int maxTime = 15 * 60;
                cacheControl = "public, max-age=" + maxTime;

            }

            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();

        }
    };

    /**
     * 非 200 的响应不缓存
     */
    private final Interceptor offlineCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = request.newBuilder()
                    .build();
            Response response = chain.proceed(request);

            if (response.code() != 200) {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "no-cache")

                        .build();
            }
            return response;

        }
    };


    /**
     * 请求头 拦截
     */
    private final Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // uuid gets a fresh random value and PhoneTime the current epoch milliseconds on every
            // request. The logging interceptor comes before this one, so logged requests lack
            // these headers.
            return chain.proceed(chain.request().newBuilder()
                    .addHeader("designVersion", "1.1.2")
                    .addHeader("uuid", "_" + UUID.randomUUID())
                    .addHeader("PhoneTime", "" + System.currentTimeMillis())
                    .addHeader("magicTime", McnApplication.getInstance().getMagicTime())

                    .addHeader("sign", Des.getEncryValue())
                    .build());
        }
    };

    /**
     * Returns a new instance on each call; only a call that finds client still null builds it.
     */
    public static RetrofitClient init() {
        return new RetrofitClient();
    }

    private RetrofitClient() {
        initClient();
    }

    /**
     * init() must have run first, otherwise the client field is still null here.
     */
    public static Retrofit getRetrofit() {

        // A new Retrofit is built on each call, each bound to the same static client and
        // BaseConstants.BaseUrl.
        return new Retrofit.Builder()
                .baseUrl(BaseConstants.BaseUrl)
                .client(client)
                .addConverterFactory(buildJacksonConverter())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    /**
     * 清除缓存
     */
    public static void clearCache(String url) {

        if (removeMethod != null) {
            // OkHttp keys cache entries by URL, so a bare GET request for url addresses the entry.
            // A malformed url makes Request.Builder throw, and this method does not catch it.
            Request request = new Request.Builder().url(url).build();
            try {
                removeMethod.invoke(client.cache(), request);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private static Converter.Factory buildJacksonConverter() {
        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON fields are skipped instead of failing, and "" where an object is expected
        // decodes to null.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);

        return JacksonConverterFactory.create(mapper);
    }

    private void initRemoveMethod() {
        try {
            //反射获取 Cache 类的隐藏方法 remove
            removeMethod = Cache.class.getDeclaredMethod("remove", Request.class);
            removeMethod.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // 包含头部信息和post请求内容
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Double-checked under the class lock so that concurrent init() calls build the client
        // once.
        if (client == null) {
            synchronized (RetrofitClient.class) {
                if (client == null) {
                    // 指定缓存路径，缓存大小50Mb
                    Cache cache = new Cache(new File(McnApplication.getInstance().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 50);
                    // removeMethod stays null until this runs, so a clearCache call made before
                    // init() does nothing.
                    initRemoveMethod();//清除缓存的 Cache ---> 反射



                    // Each timeout is 10 s, and the pool keeps up to 8 idle connections for 3 s
                    // each.
                    client = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(logging)
                            .addInterceptor(headerInterceptor)
                            .addInterceptor(offlineCacheInterceptor)
                            .addNetworkInterceptor(networkCacheInterceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .connectionPool(new ConnectionPool(8, 3, TimeUnit.SECONDS))
                            .build();
                }
            }
        }
    }

}
