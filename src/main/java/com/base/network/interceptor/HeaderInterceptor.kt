/*
 * Adds three fixed headers, read from BaseHeaderParams, to a copy of each outgoing request and
 * then passes that copy on down the OkHttp chain.
 */
package com.base.network.interceptor

import com.base.network.BaseHeaderParams
import com.base.network.net.GsonUtil
import com.base.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    /**
     * Logs the request URL serialized to JSON at debug level.
     */
    private fun logHttpUrl(request: Request) {
        val httpUrl = request.url
        val scheme = httpUrl.scheme
        val host = httpUrl.host
        val encodedPath = httpUrl.encodedPath
        val encodedQuery = httpUrl.encodedQuery
        LogUtil.d("----Retrofit--------HttpUrl---" + GsonUtil.toJson(httpUrl))
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Request.Builder.header replaces any earlier value under the same name, so these values
        // override headers the caller already set.
        val request = original.newBuilder().apply {
            header("request-cmd", BaseHeaderParams.requestRmd)
            header("app-versioncode", BaseHeaderParams.appversionCode)
            header("device-token", BaseHeaderParams.deviceType)
        }.build()
        return chain.proceed(request)
    }
}
