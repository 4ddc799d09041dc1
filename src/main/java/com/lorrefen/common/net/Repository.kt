/*
 * A singleton gives app screens one place to call the backend. Most methods take a caller's
 * BaseObserver and pass it, with one Retrofit call, to RetrofitManager.setSubscribe, so the result
 * arrives in the observer's callbacks. httpService and mallService point at two different base
 * URLs. The suspend methods turn observer callbacks and OSS upload callbacks into one resumed
 * value. The login checks read only the cached user and make no network call.
 */
package com.lorrefen.common.net

import android.content.Context
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.base.network.BaseGson
import com.base.network.net.BaseObserver
import com.base.network.ServerConfig
import com.base.network.net.RetrofitManager
import com.valtenex.net.gson.AppUpdateGson
import com.lorrefen.common.cache.DLCacheUtil
import com.lorrefen.common.net.json.AgreementBean
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.net.json.HomeMenuBean
import com.lorrefen.common.net.json.IdentifyDetailBean
import com.lorrefen.common.net.json.NewsBean
import com.lorrefen.common.net.json.OssBucketBean
import com.lorrefen.common.net.json.SystemConfigGson
import com.lorrefen.common.net.oss.OssService
import com.lorrefen.common.net.params.AuthParams
import com.lorrefen.common.net.params.IdentifyParams
import com.lorrefen.common.net.params.SubjectParams
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Repository {

    /**
     * Kotlin runs an object's init block once, on first access, so the interceptor is added to the
     * shared builder before either service getter here builds a service through it.
     */
    init {
        RetrofitManager.builder.addInterceptor(DLInterceptor())
    }

    /**
     * This is a custom getter with no backing field, so RetrofitManager.create runs on every read
     * instead of being stored once; the same holds for mallService.
     */
    private val httpService
        get() = RetrofitManager.create(ServerConfig.url("https://www.service.example/"), HttpService::class.java)

    private val mallService
        get() = RetrofitManager.create(HttpApi.TOTAL_BASE_URL, HttpService::class.java)


    /*用户的认购参数保存*/
    fun cationAuth(params: AuthParams, observer: BaseObserver<Boolean>) {
        RetrofitManager.setSubscribe(mallService.userCationService(params), observer)
    }

    /*用户认购详情*/
    fun cationAuthDetail(observer: BaseObserver<AuthParams>) {
        RetrofitManager.setSubscribe(mallService.userCationDetail(), observer)
    }

    /**
     * Login state here means only that the cached user has a non-null userId; nothing else about
     * the session is checked.
     */
    fun checkLogin(): Boolean {
        return DLCacheUtil.cacheBaseUser.userId != null
    }

    /**
     * Exactly one callback runs, synchronously on the calling thread, chosen by checkLogin at the
     * moment of the call.
     */
    fun checkLoginStatus(success: () -> Unit, fail: () -> Unit) {
        if (checkLogin()) {
            success()
        } else {
            fail()
        }
    }

    /*OSS Bucket 参数*/
    fun getDLOssBucket(observer: BaseObserver<OssBucketBean>) {
        RetrofitManager.setSubscribe(httpService.getDLOssBucket(), observer)
    }

    /*首页Menu*/
    fun getHomeMenu(param: Map<String, String>, observer: BaseObserver<HomeMenuBean>) {
        RetrofitManager.setSubscribe(httpService.getHomeMenu(param), observer)
    }

    /*省消协消协动态*/
    fun getNewsList(observer: BaseObserver<List<NewsBean>>) {
        RetrofitManager.setSubscribe(httpService.getNewsList(), observer)
    }

    /*省消协通知公告*/
    fun getNotice(observer: BaseObserver<List<NewsBean>>) {
        RetrofitManager.setSubscribe(httpService.getAnnouncementList(), observer)
    }

    /*OSS Bucket*/
    fun getOssBucket(observer: BaseObserver<OssBucketBean>) {
        RetrofitManager.setSubscribe(mallService.getOssBucket(), observer)
    }

    /*系统参数配置*/
    suspend fun getSysConfig() = suspendCoroutine<SystemConfigGson> { cont ->
        RetrofitManager.setSubscribe(
            mallService.getSystemConfig(),
            object : BaseObserver<SystemConfigGson>() {
                // On success the coroutine resumes with gson.data, the envelope's payload, not the
                // separate data parameter.
                override fun onSuccess(data: SystemConfigGson?, gson: BaseGson<SystemConfigGson>) {
                    cont.resume(gson.data)
                }

                // Failure does not throw into the coroutine: it resumes with the failed response's
                // data, so callers can't tell success from failure by exceptions and must check
                // the value themselves.
                override fun onFailure(e: Throwable?, response: BaseGson<SystemConfigGson>) {
                    cont.resume(response.data)
                }
            })
    }

    /*字典*/
    fun goodsDictRepos(dict: String, observer: BaseObserver<List<DictBean>>) {
        RetrofitManager.setSubscribe(mallService.goodsDictDetailService(dict), observer)
    }

    /*首页Menu排序*/
    fun homeMenuSort(
        json: String,
        observer: BaseObserver<Boolean>
    ) {
        RetrofitManager.setSubscribe(httpService.homeMenuSort(json), observer)
    }

    /*首页搜索*/
    fun homeSearch(
        keywords: String,
        page: String = "1",
        observer: BaseObserver<List<NewsBean>>
    ) {
        RetrofitManager.setSubscribe(httpService.searchService(keywords, page), observer)
    }

    /*专题详情*/
    fun subjectDetail(
        observer: BaseObserver<SubjectParams>
    ) {
        RetrofitManager.setSubscribe(mallService.subjectDetail(), observer)
    }

    /*创新周专题*/
    fun subjectRepos(
        params: SubjectParams,
        observer: BaseObserver<Boolean>
    ) {
        RetrofitManager.setSubscribe(mallService.subjectService(params), observer)
    }


    /*投诉建议*/
    fun suggestRepos(
        phone: String,
        name: String,
        content: String,
        observer: BaseObserver<String>,
    ) {
        // The fourth service argument is always 1 here; callers can't change it.
        RetrofitManager.setSubscribe(
            httpService.suggestService(phone, name, content, 1), observer
        )
    }

    /*协议*/
    fun syatemAgreementRepos(
        agreementCode: String,
        observer: BaseObserver<AgreementBean>
    ) {
        RetrofitManager.setSubscribe(mallService.systemAgreementService(agreementCode), observer)
    }

    /*字典*/
    suspend fun sysDictRepos(dict: String) = suspendCoroutine<List<DictBean>> { cont ->
        RetrofitManager.setSubscribe(mallService.sysDictService(dict),
            object : BaseObserver<List<DictBean>>() {
                // Like getSysConfig, a failed request resumes with whatever data the failed
                // envelope carries instead of throwing, so callers must check the list themselves.
                override fun onFailure(e: Throwable?, response: BaseGson<List<DictBean>>) {
                    cont.resume(response.data)
                }

                override fun onSuccess(data: List<DictBean>?, gson: BaseGson<List<DictBean>>) {
                    cont.resume(gson.data)
                }
            })
    }

    /*更新地址*/
    fun updateAPPInfo(type: String, observer: BaseObserver<AppUpdateGson>) {
        RetrofitManager.setSubscribe(httpService.updateAPPService(type), observer)
    }

    /*上传文件*/
    suspend fun uploadFile(
        mContext: Context,
        filePath: String,
        error: (String) -> Unit,
    ) = suspendCoroutine<PutObjectRequest?> { cont ->
        val ossUtil = OssService()
        // Each upload makes its own OssService and callback, so concurrent uploads don't share
        // callback state.
        val callback = object : OssService.UploadCallBack {
            // Progress reports are ignored, so callers only learn the final outcome.
            override fun updateProgress(percent: String, currentSize: Long, totalSize: Long) {
            }

            // The caller's error lambda runs before the coroutine resumes with null, so its side
            // effects are done before uploadFile returns null.
            override fun uploadFail(errorMsg: String) {
                error.invoke(errorMsg)
                cont.resume(null)
            }

            // The coroutine resumes with the PutObjectRequest, not the PutObjectResult, so a
            // caller reads upload details from the request it sent.
            override fun uploadComplete(request: PutObjectRequest, result: PutObjectResult) {
                cont.resume(request)
            }
        }
        // The upload starts only after the callback exists, so every completion or failure can
        // reach the continuation.
        ossUtil.asyncPutFile(mContext, filePath, callback)
    }

    /*用户鉴证认证信息保存*/
    fun userIdentifyAdd(
        params: IdentifyParams,
        observer: BaseObserver<Boolean>,
    ) {
        RetrofitManager.setSubscribe(mallService.userIdentifyAdd(params), observer)
    }

    /*用户鉴证认证信息详情*/
    fun userIdentifyDetail(observer: BaseObserver<IdentifyDetailBean>) {
        RetrofitManager.setSubscribe(mallService.userIdentifyDetail(), observer)
    }

    /*用户鉴证认证信息修改*/
    fun userIdentifyUpdate(
        params: IdentifyParams,
        callBack: BaseObserver<Boolean>,
    ) {
        RetrofitManager.setSubscribe(mallService.userIdentifyUpdate(params), callBack)
    }
}
