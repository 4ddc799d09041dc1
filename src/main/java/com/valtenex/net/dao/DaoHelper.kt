/*
 * Wraps each server call as a form POST: a method builds RequestParams from its arguments and
 * hands them, the URL and the caller's handler to HttpClientUtil.post, which delivers the reply.
 * Course endpoints hang off HxApi.BASE_URL, while the announcement calls use fixed addresses
 * passed through ServerConfig.url, with parameters built by MessageUtil. Nothing is kept between
 * calls.
 */
package com.valtenex.net.dao

import com.base.network.ServerConfig
import com.valtenex.net.HxApi
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler

object DaoHelper {
    /**
     * Sends the same three fields as releaseInterActive; only the endpoint path differs.
     */
    fun requestInterActive(userId: String, courseId: String, name: String, jsonHttpResponse: TextHttpResponseHandler) {
        val apiUrl = HxApi.BASE_URL + "/course/UserByInteractionToLine"
        val params = RequestParams()
        params.put("userId", userId)
        params.put("courseId", courseId)
        params.put("nickName", name)
        HttpClientUtil.post(apiUrl, params, jsonHttpResponse)
    }

    fun releaseInterActive(
        userId: String,
        courseId: String,
        name: String,
        jsonHttpResponse: TextHttpResponseHandler
    ) {
        val apiUrl = HxApi.BASE_URL + "/course/UserByInteractionToOffline"
        val params = RequestParams()
        params.put("userId", userId)
        params.put("courseId", courseId)
        params.put("nickName", name)
        HttpClientUtil.post(apiUrl, params, jsonHttpResponse)
    }

    fun sendMsg(
        userId: Int?,
        nickName: String?,
        content: String,
        courseId: Int,
        jsonHttpResponse: TextHttpResponseHandler
    ) {
        val apiUrl = HxApi.BASE_URL + "/information/add"
        val params = RequestParams()
        // A null userId or nickName is left out of the form. The key courseid is lowercase here
        // while other calls use courseId, so keep each spelling exactly as it is.
        if (userId != null) params.put("userId", userId)
        if (nickName != null) params.put("nickName", nickName)
        params.put("content", content)
        params.put("courseid", courseId)
        HttpClientUtil.post(apiUrl, params, jsonHttpResponse)
    }

    fun exitRoom(
        userId: Int,
        nickName: String?,
        courseId: Int,
        mobile: String?,
        uniqid: String?,
        jsonHttpResponse: TextHttpResponseHandler
    ) {
        val apiUrl = HxApi.BASE_URL + "/course/logouRoom"
        val params = RequestParams()
        // The keys here are userid and courseid in lowercase; nickName and mobile are sent only
        // when non-null.
        params.put("userid", userId)
        if (nickName != null) params.put("nickName", nickName)
        if (mobile != null) params.put("mobile", mobile)
        params.put("uniqid", uniqid)
        params.put("courseid", courseId)
        HttpClientUtil.post(apiUrl, params, jsonHttpResponse)
    }

    fun queryOnlineUsers(courseId: Int, jsonHttpResponse: TextHttpResponseHandler) {
        val apiUrl = HxApi.BASE_URL + "/Course/userOnlineUserList"
        val params = RequestParams()
        params.put("courseId", courseId)
        HttpClientUtil.post(apiUrl, params, jsonHttpResponse)
    }

    /**
     * 查询公告列表
     */
    fun queryMessageList(jsonHttpResponse: BaseJsonHttpResponseHandler<ArrayList<Message>>) {
        // The list request passes an empty id to MessageUtil.getRequestParams, where
        // queryMessageDetail passes the announcement id; this handler expects an
        // ArrayList<Message>, the detail handler a single Message.
        val entity = MessageUtil.getRequestParams("")
        val apiUrl = ServerConfig.url("http://api.news.example/resource/news/list")
        HttpClientUtil.post(apiUrl, entity, jsonHttpResponse)
    }

    /**
     * 查询公告详情
     */
    fun queryMessageDetail(id: String, jsonHttpResponse: BaseJsonHttpResponseHandler<Message>) {
        val entity = MessageUtil.getRequestParams(id)
        val apiUrl = ServerConfig.url("http://api.news.example/resource/news/detail")
        HttpClientUtil.post(apiUrl, entity, jsonHttpResponse)
    }
}
