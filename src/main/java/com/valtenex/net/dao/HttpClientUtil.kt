/*
 * Every post goes through one AsyncHttpClient created with the object, so its settings and
 * connections are shared. The handler receives the reply asynchronously.
 */
package com.valtenex.net.dao

import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.loopj.android.http.ResponseHandlerInterface

/**
 * One shared loopj client for the form posts of DaoHelper.
 */
object HttpClientUtil {
    private val client = AsyncHttpClient()

    fun post(url: String, params: RequestParams, responseHandler: ResponseHandlerInterface) {
        client.post(url, params, responseHandler)
    }
}
