/*
 * Creates Retrofit service proxies that share one lazily built OkHttpClient.Builder carrying
 * logging, header and timeout settings. getRetrofit builds fresh clients from that builder, adds
 * the RxJava3 call adapter, an optional Gson converter and a CallFactoryProxy that can move a
 * request onto a server chosen by name from ServerConfig. setSubscribe attaches a BaseObserver to
 * a BaseGson observable with IO/main threading and rate limiting.
 */
package com.base.network.net

import android.annotation.SuppressLint
import com.base.network.BaseGson
import com.base.network.interceptor.HeaderInterceptor
import com.base.network.interceptor.LogInterceptor
import com.base.util.LogUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.base.network.ServerConfig
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import com.base.network.interceptor.CallFactoryProxy

object RetrofitManager {
    /**
     * Timeouts in seconds, converted to Long when applied in initBuilder.
     */
    private const val DEFAULT_READ_TIME = 30
    private const val DEFAULT_WRITE_TIME = 30
    private const val DEFAULT_CONNECT_TIME = 10
    /**
     * Logs full headers and bodies; as a network interceptor it sees requests after the
     * application interceptors have added their headers.
     */
    private val logInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            LogUtil.d("-----------Retrofit: $message")
        }
    }).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * 信任所有证书
     */
    class TrustAllCerts : X509TrustManager {
        @SuppressLint("TrustAllX509TrustManager")
        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    /**
     * Stays null until builder is first read; each getRetrofit call builds from this same object,
     * so changes made through builder affect every later client.
     */
    private var okHttpBuilder: OkHttpClient.Builder? = null
    val builder: OkHttpClient.Builder get() {
        if(okHttpBuilder == null)initBuilder()
        return okHttpBuilder!!
    }
    private fun initBuilder() {
        okHttpBuilder = OkHttpClient.Builder().apply {
            // Application interceptors run in the order added, so HeaderInterceptor acts before
            // LogInterceptor.
            addNetworkInterceptor(logInterceptor)
            addInterceptor(HeaderInterceptor())
            addInterceptor(LogInterceptor())
            connectTimeout(DEFAULT_CONNECT_TIME.toLong(), TimeUnit.SECONDS)
            writeTimeout(DEFAULT_WRITE_TIME.toLong(), TimeUnit.SECONDS)
            readTimeout(DEFAULT_READ_TIME.toLong(), TimeUnit.SECONDS)
        }
    }

    /**
     * Always installs the Gson converter.
     */
    fun <T> create(baseUrl: String, service: Class<T>): T {
        return getRetrofit(baseUrl).create(service)
    }

    private fun getRetrofit(baseUrl: String): Retrofit {
        return getRetrofit(baseUrl, true)

    }

    /**
     * 最终产出的是一个 Retrofit 对象，
     * 是通过传入的 baseUrl 开始搭建的
     */
    private fun getRetrofit(baseUrl: String, jsonFactory: Boolean): Retrofit {
        // Reading the builder property here exists only to trigger initBuilder.
        if (okHttpBuilder == null)builder
        // Retrofit treats client as a call factory, so the callFactory set below replaces it and
        // the proxy is what executes calls.
        val builder = Retrofit.Builder()
            .client(okHttpBuilder!!.build())
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .callFactory(object : CallFactoryProxy(okHttpBuilder!!.build()) {
                // With a non-empty name, the baseUrl text inside the request URL is swapped for
                // ServerConfig.url(name), keeping the rest of the path and query; toHttpUrl throws
                // if the result is not a valid URL, and a null or empty name yields null.
                override fun getNewUrl(baseUrlName: String?, request: Request?): HttpUrl? {
                    val url = request?.url.toString()
                    if (baseUrlName != null && baseUrlName.isNotEmpty()) {
                        val resultUrl = url.replace(baseUrl, ServerConfig.url(baseUrlName)).toHttpUrl()
                        return resultUrl
                    }
                    return null
                }
            })
        // Without a converter, service methods are limited to types Retrofit handles itself, such
        // as ResponseBody.
        if (jsonFactory) {
            builder.addConverterFactory(GsonConverterFactory.create())
        }
        return builder.build()
    }

    fun <T> create(baseUrl: String, gsonFactory: Boolean, service: Class<T>): T {
        return getRetrofit(baseUrl, gsonFactory).create(service)
    }

    /**
     * Runs the source on the IO scheduler and delivers to the observer on the main thread;
     * debounce waits for 1 second without new items, though a pending item is emitted at once on
     * completion, and throttleFirst then drops items within 500 ms of the last one passed. The
     * returned value is the input observable, without any of these operators applied.
     */
    fun <T> setSubscribe(observable: Observable<BaseGson<T>>, observer: BaseObserver<T>): Observable<BaseGson<T>> {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(1, TimeUnit.SECONDS)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(observer)
        return observable
    }

}
