/*
 * OkHttp interceptor that copies each outgoing request, stamps a fixed app name and the current
 * HeaderParams values onto the copy as headers, logs the path and forwards the copy down the
 * chain. Because header() replaces any existing value with the same name, these values override
 * headers already set on the request. HeaderParams is read on every call, so changes to it affect
 * the next request.
 */
package com.valtenex.net

import com.base.network.net.GsonUtil
import com.base.util.LogUtil
import com.valtenex.net.cache.HeaderParams
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * retrofit请求拦截器
 */
class HXInterceptor : Interceptor {
    private fun logHttpUrl(request: Request) {
        val url = request.url
        val scheme = url.scheme
        val host = url.host
        val path = url.encodedPath
        val query = url.encodedQuery

        LogUtil.d("----Retrofit--------HttpUrl---" + GsonUtil.toJson(url))
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val builder = request.newBuilder()
        builder.header("appname", "org.example.live")
        HeaderParams.let {
            builder.header("request-cmd", it.requestRmd)
            builder.header("app-versioncode", it.appversionCode)
            builder.header("device-token", it.deviceType)
            builder.header("access-token", it.baseUserToken)
            builder.header("access-license", it.templeCode)
            builder.header("sign", it.sign)
            val locationStr = it.locationStr
            // With an empty location the header is left off rather than sent blank.
            if (locationStr.isNotEmpty()) {
                builder.header("request-location", locationStr)
            }
        }


        // Logs the original request's path; adding headers does not change the URL.
        LogUtil.d("---------" + request.url.encodedPath)
        request = builder.build()

        return chain.proceed(request)
    }
}
