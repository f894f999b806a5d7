/*
 * Builds one process-wide HTTP setup and hands out Retrofit-style service proxies. Constructing
 * HttpEngine runs init, which configures the global EasyHttp singleton and builds a CustomRequest
 * with Gson conversion, signing and timestamps. Both are kept in companion fields, so a later
 * construction reuses them instead of rebuilding. The EasyHttp setup covers the base URL,
 * timeouts, retries, caching, and an interceptor that adds the stored token to each request. Call
 * createServices only after an instance exists; customInstance instead falls back to a separately
 * built request when none is stored.
 */
package com.gardatra.core.net.rxEasyHttp

import android.util.Log

import com.google.gson.Gson
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.converter.SerializableDiskConverter
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpHeaders
import com.zhouyou.http.request.CustomRequest

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.converter.gson.GsonConverterFactory

open class HttpEngine {

    /**
     * Every construction, including of subclasses, calls init, but the null checks inside mean
     * configuration happens only the first time.
     */
    init {
        Log.e("1111", "ONE")
        init()
    }

    fun init() {

        // The two checks are independent, so if one field was already set, only the missing one is
        // built.
        if (easthttp == null) {
            initEasyHttp()
        }
        if (sRetrofit == null) {
            initRetrofit()
        }
    }

    private fun initRetrofit() {
        sRetrofit = EasyHttp.custom()
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .sign(true)
                .timeStamp(true)
                .build()

    }


    fun initEasyHttp() {
        val headers = HttpHeaders()
        // The base URL comes from the JVM system property "quarito.vserver", with a built-in
        // default when it is unset. The timeouts are in milliseconds: a 60000 ms read timeout, and
        // 6000 ms each for write and connect.
        easthttp = EasyHttp.getInstance()
                .setBaseUrl(System.getProperty("quarito.vserver", "https://app.example:8443"))
                .debug("EasyHttp", true)
                .setReadTimeOut(60 * 1000L)
                .setWriteTimeOut(6 * 1000L)
                .setConnectTimeout(6 * 1000L)
                .setRetryCount(3)//默认网络不好自动重试3次
                .setRetryDelay(500)//每次延时500ms重试
                .setRetryIncreaseDelay(500)//每次延时叠加500ms
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setCacheDiskConverter(SerializableDiskConverter())//默认缓存使用序列化转化
                .setCacheMaxSize(100 * 1024 * 1024L)//设置缓存大小为100M
                .setCacheVersion(1)//缓存版本为1

                .addCommonHeaders(headers)//设置全局公共头
                .addInterceptor(object : Interceptor {
                    // Runs on every request sent through the EasyHttp client; it reads the token
                    // at send time, so a token set or cleared later takes effect on the next call.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val builder = chain.request().newBuilder()
                        val token = UserInfoManger.getInstance().getToken()
                        // With no token, the request goes out unchanged and without a "token"
                        // header.
                        if (token != null) {
                            builder.addHeader("token", token)

                        }
                        return chain.proceed(builder.build())

                    }

                })

    }

    /**
     * This requires sRetrofit to be set, which happens once any HttpEngine has been constructed;
     * before that, the !! throws NullPointerException.
     */
    fun <T> createServices(service: Class<T>): T {
        return sRetrofit!!.create(service)

    }
    companion object {

        val instance: HttpEngine
            get() = SingletonHolder.INSTANCE

        val customInstance: CustomRequest
            /**
             * This returns the stored request when init has run; otherwise it returns the
             * CustomHolder request, which is a different object built with the same settings.
             */
            @JvmName("customInstance") get() = if (sRetrofit != null) {
                sRetrofit!!
            } else CustomHolder.INSTANCECUSTOM


        /**
         * This is a function-style accessor that returns the same value as the customInstance
         * property.
         */
        fun getCustomInstance(): CustomRequest = customInstance

        /**
         * This holds the configured EasyHttp singleton; it is non-null once init has run.
         */
        private var easthttp: EasyHttp? = null

        /**
         * This holds the shared CustomRequest that both createServices and customInstance read.
         */
        private var sRetrofit: CustomRequest? = null

        /**
         * Kotlin initializes this object on first access, so the first read of instance constructs
         * HttpEngine and runs init.
         */
        private object SingletonHolder {
            val INSTANCE = HttpEngine()

        }

        /**
         * This is built only if customInstance is read while sRetrofit is still null.
         */
        private object CustomHolder {
            val INSTANCECUSTOM = EasyHttp.custom()
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .sign(true)
                    .timeStamp(true)
                    .build()
        }
    }
}
