/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable, mostly of a
 * BaseGson wrapper around the parsed payload. Relative paths without a leading slash resolve under
 * the base URL's path, while a leading slash resolves from the host root and drops any base path.
 * Many methods add a replaceUrl header that carries another base address. Retrofit itself only
 * sends it as an ordinary request header, so reaching that address depends on the client that
 * builds this service. Some endpoints post form fields and others post JSON bodies of the params
 * classes.
 */
package com.lorrefen.common.net

import com.base.network.BaseGson
import com.valtenex.net.gson.AppUpdateGson
import com.lorrefen.common.net.json.AgreementBean
import com.lorrefen.common.net.json.DictBean
import com.lorrefen.common.net.json.HomeMenuBean
import com.lorrefen.common.net.json.IdentifyDetailBean
import com.lorrefen.common.net.json.NewsBean
import com.lorrefen.common.net.json.OssBucketBean
import com.lorrefen.common.net.json.SystemConfigGson
import com.lorrefen.common.net.params.AuthParams
import com.lorrefen.common.net.params.IdentifyParams
import com.lorrefen.common.net.params.SubjectParams

import io.reactivex.rxjava3.core.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Each call only builds an Observable, and the HTTP request runs when it is subscribed to. Errors
 * arrive through the stream's error path rather than being thrown at the call site.
 */
interface HttpService {

    /**
     * 获取最新的版本号
     */
    @FormUrlEncoded
    @POST("Config/updateAppSoft")
    @Headers("replaceUrl:https://classroom.temple-site.example/api/appapi/")
    fun updateAPPService(
        @Field("type") type:String
    ): Observable<BaseGson<AppUpdateGson>>

    /**
     * 公告列表
     */
    @GET("/")
    @Headers("replaceUrl:http://www.temple-site.example/api.php/?op=news&a=notice")
    fun getAnnouncementList(): Observable<BaseGson<List<NewsBean>>>



    /**
     * 下载安装包
     */
    @GET("/quavirix.apk")
    fun downFile(): Observable<ResponseBody>

    /**
     * 佛教资讯
     */
    @GET("/")
    @Headers("replaceUrl:http://www.temple-site.example/api.php/?op=news&a=lists&isGetId=1")
    fun getNewsList(): Observable<BaseGson<List<NewsBean>>>

    /**
     * 搜索
     */
    @GET("&keywords={keywords}&page={page}")
    @Headers("replaceUrl:http://www.temple-site.example/api.php/?op=news&a=search")
    fun searchService(@Path("keywords") keywords:String, @Path("page") page:String = "1") : Observable<BaseGson<List<NewsBean>>>


    /**
     * 字典
     * 性别 gender 身份 identity  证件类型 certificateType  戒品情况 quitLevel
     */
    @GET("app/pub/system/dict")
    fun sysDictService(@Query("dictCode") dict:String) : Observable<BaseGson<List<DictBean>>>


    /**
     * Takes the same dictCode query as sysDictService but under the goods path, and yields the
     * same DictBean list shape.
     */
    @GET("app/goods/dict/detail")
    fun goodsDictDetailService(@Query("dictCode") dictCode:String) : Observable<BaseGson<List<DictBean>>>


    /**
     * 身份认证信息
     */
    @GET("/app/user/identity/auth")
    fun userCationDetail() : Observable<BaseGson<AuthParams>>
    /**
     * 身份认证提交
     */
    @POST("/app/user/identity/auth")
    fun userCationService(@Body params:AuthParams) : Observable<BaseGson<Boolean>>

    /**
     * 名片信息
     */
    @GET("app/user/card/auth")
    fun userIdentifyDetail() : Observable<BaseGson<IdentifyDetailBean>>

    /**
     * 名片新增
     */
    @POST("app/user/card/auth")
    fun userIdentifyAdd(@Body params:IdentifyParams) : Observable<BaseGson<Boolean>>

    /**
     * 名片更新
     */
    @PUT("app/user/card/auth")
    fun userIdentifyUpdate(@Body params:IdentifyParams) : Observable<BaseGson<Boolean>>

    /**
     * 放生主体信息
     */
    @GET("/app/user/subject/auth")
    fun subjectDetail() : Observable<BaseGson<SubjectParams>>
    /**
     * 首页菜单排序
     */
    @FormUrlEncoded
    @POST("/")
    @Headers("replaceUrl:http://www.temple-site.example/api.php?op=app_product&a=addUserProduct",
        "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    /**
     * The form body has a single jsonString field, so the caller must serialize the menu order to
     * a JSON string itself. The explicit Content-Type header overrides the form body's media type
     * so that it declares utf-8.
     */
    fun homeMenuSort(@Field("jsonString") jsonString:String): Observable<BaseGson<Boolean>>

    /**
     * 放生主体认证
     */
    @POST("/app/user/subject/auth")
    fun subjectService(@Body params:SubjectParams) : Observable<BaseGson<Boolean>>

    /**
     * 阿里云OSS
     */
    @GET("upload/aliyun/sts")
    fun getOssBucket(): Observable<BaseGson<OssBucketBean>>

    /**
     * 阿里云OSS
     */
    @POST("hxLoginVoucher/")
    @Headers("replaceUrl:http://usermanage.portal.example/")
    fun getDLOssBucket(): Observable<BaseGson<OssBucketBean>>

    /**
     * 获取系统配置
     */
    @GET("app/pub/product/temple/info")
    fun getSystemConfig() : Observable<BaseGson<SystemConfigGson>>

    /**
     * 协议
     */
    @GET("app/pub/system/agreement")
    fun systemAgreementService(@Query("agreementCode") agreementCode:String) :
            Observable<BaseGson<AgreementBean>>

    /**
     * The trailing slash keeps api.php/ as the final path segment, so the QueryMap entries form
     * the whole query string. Retrofit URL-encodes every key and value because encoded is not set.
     */
    @GET("api.php/")
    fun getHomeMenu(@QueryMap param:Map<String,String>):
            Observable<BaseGson<HomeMenuBean>>

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/")
    @Headers("replaceUrl:https://classroom.temple-site.example/api/Feedback/add/")
    fun suggestService(@Field("contact") phone:String,
                       @Field("name") name:String,
                       @Field("content") content:String,
                       @Field("state") state:Int):Observable<BaseGson<String>>
}
