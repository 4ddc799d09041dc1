/*
 * Passes the request through unchanged and logs its URL as JSON at info level once a response has
 * come back, returning that response as is.
 */
package com.base.network.interceptor

import com.base.network.net.GsonUtil
import com.base.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ResponseInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // The logging inside apply runs only after proceed returns; if proceed throws an
        // IOException, nothing is logged and the exception propagates.
        return chain.proceed(original).apply {
            val httpUrl = original.url
            val scheme = httpUrl.scheme
            val host = httpUrl.host
            val encodedPath = httpUrl.encodedPath
            val encodedQuery = httpUrl.encodedQuery
            LogUtil.i("----retrofit---HttpUrl---" + GsonUtil.toJson(httpUrl))
        }
    }
}
