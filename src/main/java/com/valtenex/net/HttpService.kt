/*
 * Retrofit interface declaring the app's endpoints: a GET that fetches a dictionary list by
 * dictCode, and form-encoded POSTs for course detail, course list, host switching and app update
 * checks. Each returns an RxJava Observable of BaseGson wrapping the payload, and Repository
 * creates two instances from different base URLs.
 */
package com.valtenex.net

import com.base.network.BaseGson
import com.valtenex.net.gson.AppUpdateGson
import com.valtenex.net.gson.CourseGson
import com.valtenex.net.gson.CourseInfoGson
import com.valtenex.net.gson.DictBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths are relative, so the host comes from the base URL an instance was created with;
 * courseListService's defaults apply when a Kotlin caller omits those arguments.
 */
interface HttpService {

    //公用字典
    @GET("app/pub/system/dict")
    fun sysDictService(
            @Query("dictCode") dict: String
    ): Observable<BaseGson<List<DictBean>>>

    //  课程详情
    @FormUrlEncoded
    @POST("course/getCourseInfo")
    fun courseDetailService(
        @Field("courseid") courseid: String,
        @Field("userid") userId: String,
        @Field("nickName") nickName: String,
        @Field("mobile") mobile: String,
        @Field("headImg") headImg: String
    ): Observable<BaseGson<CourseInfoGson>>

    //    直播课程列表
    @FormUrlEncoded
    @POST("course/getCourseList")
    fun courseListService(
            @Field("userType") userType: Int = 0,
            @Field("type") type: String = "0"
    ): Observable<BaseGson<List<CourseGson>>>

    //切换管理员
    @FormUrlEncoded
    @POST("Course/switchingHost")
    fun switchAdminService(
            @Field("userId") userId: String,
            @Field("courseId") courseId: Int
    ): Observable<BaseGson<String>>

    //检测APP升级信息
    @FormUrlEncoded
    @POST("Config/updateAppSoft")
    fun updateAPPService(
            @Field("type") type: String
    ): Observable<BaseGson<AppUpdateGson>>
}
