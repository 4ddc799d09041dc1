/*
 * Declares the account endpoints as a Retrofit interface and exposes one wrapper per endpoint.
 * Each wrapper builds the service for the given base URL through RetrofitManager.create, then
 * passes the call's observable and the caller's BaseObserver to RetrofitManager.setSubscribe. Each
 * response arrives as a BaseGson envelope, which BaseObserver splits into onSuccess, onFailure and
 * onFinal. The wrappers return nothing, so results reach the caller only through that observer.
 */
package com.base.network

import com.base.network.basegson.BaseLoginBean
import com.base.network.basegson.BaseUserBean
import com.base.network.net.BaseApi
import com.base.network.net.BaseObserver
import com.base.network.net.RetrofitManager
import com.base.network.params.LoginParams
import com.base.network.params.PwdParams
import com.base.network.params.SendEmailParams
import com.base.network.params.SendSmsParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The account requests shared by every part; each takes the base URL of the server to ask.
 */
object BaseRepository {

    /**
     * Paths come from BaseApi constants; the two GET calls take no parameters, and the POST and
     * PUT calls send their argument as the request body through Retrofit's configured converter.
     */
    interface BaseService {
        @GET(BaseApi.AuthCode)
        fun authCode(): Observable<BaseGson<String>>

        @POST(BaseApi.SMS_SEND)
        fun smsSend(@Body params: SendSmsParams): Observable<BaseGson<Int>>

        @POST(BaseApi.EMAIL_SEND)
        fun emailSend(@Body params: SendEmailParams): Observable<BaseGson<Int>>

        @POST(BaseApi.USER_LOGIN)
        fun userLogin(@Body params: LoginParams): Observable<BaseGson<BaseLoginBean>>

        @GET(BaseApi.USER_INFO)
        fun userInfo(): Observable<BaseGson<BaseUserBean>>

        /**
         * Reuses LoginParams as the body, the same type the login call sends.
         */
        @PUT(BaseApi.FORGET_USER_PWD)
        fun forgetUserPwd(@Body params: LoginParams): Observable<BaseGson<Boolean>>

        @PUT(BaseApi.REVISE_PWD)
        fun revisePwd(@Body params: PwdParams): Observable<BaseGson<Boolean>>

        /**
         * Reuses SendSmsParams, the same body type the SMS send call takes.
         */
        @PUT(BaseApi.REVISE_TEL)
        fun reviseTel(@Body params: SendSmsParams): Observable<BaseGson<Boolean>>

        @PUT(BaseApi.REVISE_USER_INFO)
        fun reviceUserInfo(@Body params: BaseUserBean): Observable<BaseGson<Boolean>>
    }

    /**
     * Calls create again on every request, so the base URL can differ from call to call.
     */
    private fun service(baseUrl: String) = RetrofitManager.create(baseUrl, BaseService::class.java)

    fun authCodeRepos(baseUrl: String, observer: BaseObserver<String>) {
        // Retrofit's RxJava observables are cold, so no request goes out until something
        // subscribes to the observable.
        RetrofitManager.setSubscribe(service(baseUrl).authCode(), observer)
    }

    fun smsSendRepos(baseUrl: String, params: SendSmsParams, observer: BaseObserver<Int>) {
        RetrofitManager.setSubscribe(service(baseUrl).smsSend(params), observer)
    }

    fun emailSendRepos(baseUrl: String, params: SendEmailParams, observer: BaseObserver<Int>) {
        RetrofitManager.setSubscribe(service(baseUrl).emailSend(params), observer)
    }

    fun userLoginRepos(baseUrl: String, params: LoginParams, observer: BaseObserver<BaseLoginBean>) {
        RetrofitManager.setSubscribe(service(baseUrl).userLogin(params), observer)
    }

    fun userInfoRepos(baseUrl: String, observer: BaseObserver<BaseUserBean>) {
        RetrofitManager.setSubscribe(service(baseUrl).userInfo(), observer)
    }

    fun forgetUserPwdRepos(baseUrl: String, params: LoginParams, observer: BaseObserver<Boolean>) {
        RetrofitManager.setSubscribe(service(baseUrl).forgetUserPwd(params), observer)
    }

    fun revisePwdRepos(baseUrl: String, params: PwdParams, observer: BaseObserver<Boolean>) {
        RetrofitManager.setSubscribe(service(baseUrl).revisePwd(params), observer)
    }

    fun reviseTelRepos(baseUrl: String, params: SendSmsParams, observer: BaseObserver<Boolean>) {
        RetrofitManager.setSubscribe(service(baseUrl).reviseTel(params), observer)
    }

    fun reviceUserInfoRepos(baseUrl: String, params: BaseUserBean, observer: BaseObserver<Boolean>) {
        RetrofitManager.setSubscribe(service(baseUrl).reviceUserInfo(params), observer)
    }
}
