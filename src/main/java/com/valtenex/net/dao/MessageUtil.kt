/*
 * Wraps one id string as a loopj form parameter named id. The value is passed on exactly as given.
 */
package com.valtenex.net.dao

import com.loopj.android.http.RequestParams

object MessageUtil {
    /** Form parameters of the announcement list ("" id) and detail requests. */
    fun getRequestParams(id: String): RequestParams {
        val params = RequestParams()
        params.put("id", id)
        return params
    }
}
