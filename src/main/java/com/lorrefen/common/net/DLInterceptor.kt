/*
 * Stamps every outgoing OkHttp request with app headers read from DLHeaderParams before it
 * continues down the chain. intercept copies the request through newBuilder and sets each header,
 * replacing any value already present under that name. It adds request-location only when the
 * stored location string is non-empty, logs the encoded path, and proceeds with the rebuilt
 * request.
 */
package com.lorrefen.common.net

import com.base.network.net.GsonUtil
import com.base.util.LogUtil
import com.lorrefen.common.cache.DLHeaderParams

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DLInterceptor: Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        builder.header("appname", "com.lorrefen.quavirix")
        builder.header("request-cmd", DLHeaderParams.requestRmd)
        builder.header("app-versioncode", DLHeaderParams.appversionCode)
        builder.header("device-token", DLHeaderParams.deviceType)
        builder.header("access-token", DLHeaderParams.baseUserToken)
        builder.header("access-license", DLHeaderParams.templeCode)
        builder.header("sign", DLHeaderParams.sign)
        val locationStr = DLHeaderParams.locationStr
        // An empty location leaves the header out entirely rather than sending a blank value.
        if (locationStr.isNotEmpty())
            builder.header("request-location", locationStr)

        LogUtil.d("---------".plus(request.url.encodedPath))
        return chain.proceed(builder.build())
    }

    private fun logHttpUrl(request: Request) {
        val url = request.url
        url.scheme
        url.host
        url.encodedPath
        url.encodedQuery

        LogUtil.d("----Retrofit--------HttpUrl---".plus(GsonUtil.toJson(url)))
    }

}
