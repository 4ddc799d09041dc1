/*
 * Singleton that registers HXInterceptor on the shared Retrofit builder, creates two HttpService
 * instances (one per base URL) and exposes one function per endpoint. Most functions hand the call
 * and a BaseObserver to setSubscribe. sysDictRepos instead suspends until the dictionary call
 * finishes.
 */
package com.valtenex.net

import com.base.network.BaseGson
import com.base.network.net.BaseObserver
import com.base.network.net.RetrofitManager
import com.valtenex.net.gson.AppUpdateGson
import com.valtenex.net.gson.CourseGson
import com.valtenex.net.gson.CourseInfoGson
import com.valtenex.net.gson.DictBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Repository {
    private lateinit var httpService: HttpService
    private lateinit var mallService: HttpService

    init {
        RetrofitManager.builder.addInterceptor(HXInterceptor())
        httpService = RetrofitManager.create(HxApi.BASE_URL, HttpService::class.java)
        mallService = RetrofitManager.create(HxApi.MA_BASE_URL, HttpService::class.java)
    }

    /**
     * Subscribes a chain that runs the request on the io scheduler and delivers on the main
     * thread, where debounce and throttleFirst filter emissions arriving in quick succession. It
     * returns the receiver, not that chain, so subscribing the result again starts another
     * request.
     */
    private fun <T> Observable<BaseGson<T>>.setSubscribe(observer: BaseObserver<T>): Observable<BaseGson<T>> {
        this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(1, TimeUnit.SECONDS)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(observer)
        return this
    }


    /**
     * Resumes with response.data in both callbacks, so a failure yields whatever data the failure
     * response carries instead of throwing. This call goes through mallService and
     * RetrofitManager's own setSubscribe.
     */
    suspend fun sysDictRepos(dict: String): List<DictBean>? = suspendCoroutine {
        RetrofitManager.setSubscribe(mallService.sysDictService(dict), object :
            BaseObserver<List<DictBean>>() {
            override fun onSuccess(result: List<DictBean>?, response: BaseGson<List<DictBean>>) {
                it.resume(response.data)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<List<DictBean>>) {
                it.resume(response.data)
            }
        })
    }

    /**
     * This and the following functions use httpService and return at once; results reach the
     * observer on the main thread.
     */
    fun courseInfoRepos(
            courseid: String,
            userId: String,
            nickName: String,
            mobile: String,
            headImg: String,
            observer: BaseObserver<CourseInfoGson>
    ) {
        httpService.courseDetailService(courseid, userId, nickName, mobile, headImg)
                .setSubscribe(observer)
    }

    fun courseListRepos(
        userType: Int,
        type: String,
        observer: BaseObserver<List<CourseGson>>
    ) {
        httpService.courseListService(userType, type).setSubscribe(observer)
    }

    fun switchAdmin(userId: String, courseId: Int, observer: BaseObserver<String>) {
        httpService.switchAdminService(userId, courseId).setSubscribe(observer)
    }

    fun updateAPPInfo(type: String, observer: BaseObserver<AppUpdateGson>) {
        httpService.updateAPPService(type).setSubscribe(observer)
    }


}
