package com.dranero.util.net

import android.os.Handler
import android.os.Looper
import com.dranero.base.BaseDataManager
import com.dranero.util.BaseConstants
import com.dranero.util.Des
import com.dranero.util.LogUtils
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Requests by raw path (relative to BaseConstants.BaseUrl) with plain query (GET) or form (POST)
 * parameters and the user's token in the "token" header. The reply goes to the net.Subscriber on the
 * main thread: setData on a 2xx answer, onServerError then onAfterFailure for any other status,
 * onFailure then onAfterFailure when the request fails; onComplete last in every case.
 */
object RetrofitRequest {

    private interface RawApi {
        @GET
        fun get(@Url path: String, @Header("token") token: String,
                @QueryMap params: Map<String, String>): Call<ResponseBody>

        @FormUrlEncoded
        @POST
        fun post(@Url path: String, @Header("token") token: String,
                 @FieldMap params: Map<String, String>): Call<ResponseBody>
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder()
                            .addHeader("designVersion", "1.1.2")
                            .addHeader("uuid", "_" + UUID.randomUUID())
                            .addHeader("PhoneTime", "" + System.currentTimeMillis())
                            .addHeader("magicTime", BaseDataManager.getInstance().magicTime ?: "")
                            .addHeader("sign", Des.getEncryValue())
                            .build())
                }
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
    }

    /** One Retrofit per base URL, rebuilt when BaseConstants.BaseUrl changes. */
    private var api: RawApi? = null
    private var apiBaseUrl: String? = null

    @Synchronized
    private fun api(): RawApi {
        val baseUrl = BaseConstants.BaseUrl
        var current = api
        if (current == null || baseUrl != apiBaseUrl) {
            current = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build()
                    .create(RawApi::class.java)
            api = current
            apiBaseUrl = baseUrl
        }
        return current!!
    }

    @JvmStatic
    fun sendGetRequest(path: String, params: Map<String, *>?, subscriber: Subscriber<*>) {
        val call = try {
            api().get(relative(path), token(), plain(params))
        } catch (e: Exception) {
            fail(subscriber, e)
            return
        }
        enqueue(call, subscriber)
    }

    @JvmStatic
    fun sendPostRequest(path: String, params: Map<String, *>?, subscriber: Subscriber<*>) {
        val call = try {
            api().post(relative(path), token(), plain(params))
        } catch (e: Exception) {
            fail(subscriber, e)
            return
        }
        enqueue(call, subscriber)
    }

    /** Paths start with "/"; taken relative to the base URL so a base URL with a path keeps it. */
    private fun relative(path: String): String = path.trim().trimStart('/')

    private fun token(): String = BaseDataManager.getInstance().token ?: ""

    private fun plain(params: Map<String, *>?): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        params?.forEach { (k, v) -> if (v != null) out[k] = v.toString() }
        return out
    }

    private fun enqueue(call: Call<ResponseBody>, subscriber: Subscriber<*>) {
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                if (response.isSuccessful) {
                    // The body is read here, off the main thread; the callbacks run on it.
                    val bytes = try {
                        body?.bytes() ?: ByteArray(0)
                    } catch (e: Exception) {
                        fail(subscriber, e)
                        return
                    }
                    val copy = ResponseBody.create(body?.contentType(), bytes)
                    mainHandler.post {
                        subscriber.setData(copy)
                        subscriber.onComplete()
                    }
                } else {
                    response.errorBody()?.close()
                    LogUtils.e("RetrofitRequest", "${call.request().url()} -> HTTP ${response.code()}")
                    mainHandler.post {
                        subscriber.onServerError()
                        subscriber.onAfterFailure(response.code(), response.message())
                        subscriber.onComplete()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                LogUtils.e("RetrofitRequest", "${call.request().url()} failed: $t")
                fail(subscriber, t)
            }
        })
    }

    private fun fail(subscriber: Subscriber<*>, t: Throwable) {
        mainHandler.post {
            subscriber.onFailure(t)
            subscriber.onAfterFailure(-1, t.message)
            subscriber.onComplete()
        }
    }
}
