/*
 * Declares goods, order, cart, address, feedback and notice endpoints as a Retrofit service
 * interface with no logic of its own. Retrofit builds the implementation from the annotations.
 * Each method's verb and relative path is resolved against the base URL of the Retrofit instance,
 * and together with its @Path, @Query, @QueryMap and @Body arguments it becomes one HTTP request.
 * Every method returns an RxJava 3 Observable of BaseGson wrapping the decoded payload, so callers
 * subscribe to get the result. Several resources share one path and differ only in verb, such as
 * app/goods/address and app/goods/please/cart.
 */
package org.quavirix.free.net

import com.base.network.BaseGson
import com.lorrefen.common.net.json.DictBean

import io.reactivex.rxjava3.core.Observable

import org.quavirix.free.json.AddressBean
import org.quavirix.free.json.CartGoodsGson
import org.quavirix.free.json.CartGoodsListGson
import org.quavirix.free.json.CategorySelectGson
import org.quavirix.free.json.CirculatePointStatusGson
import org.quavirix.free.json.GoodsAttrDetail
import org.quavirix.free.json.GoodsCirculatePointStatusGson
import org.quavirix.free.json.GoodsGson
import org.quavirix.free.json.GoodsListGson
import org.quavirix.free.json.GoodsSubGson
import org.quavirix.free.json.GoodsTattrListGson
import org.quavirix.free.json.GoodsTimeListGson
import org.quavirix.free.json.GoodsUserPermission
import org.quavirix.free.json.LimitApplyGson
import org.quavirix.free.json.LogisticsDetailGson
import org.quavirix.free.json.MaBennerGson
import org.quavirix.free.json.NoticeListGson
import org.quavirix.free.json.OrderBean
import org.quavirix.free.json.OrderDetailBean
import org.quavirix.free.json.QuestionsCode
import org.quavirix.free.json.RecommendGson
import org.quavirix.free.json.SubscribeDetailGson
import org.quavirix.free.net.params.AddCirculatePointParams
import org.quavirix.free.net.params.AddGoodsCartParams
import org.quavirix.free.net.params.AddressParams
import org.quavirix.free.net.params.DelGoodsCartParams
import org.quavirix.free.net.params.DirectBuyParams
import org.quavirix.free.net.params.FeedBackParams
import org.quavirix.free.net.params.GoodsParams
import org.quavirix.free.net.params.OrderOperateParams
import org.quavirix.free.net.params.ShoppingParams
import org.quavirix.free.net.params.SubscribeParams

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paged methods put page and limit into the URL path rather than the query string, so
 * goodsCartListService(1, 20) requests app/goods/please/cart/1/20. orderListService also appends
 * each map entry as a query parameter, so an entry k to 3 adds ?k=3. Retrofit rejects a null value
 * in that map with an IllegalArgumentException, so callers must drop null entries first. Calling
 * categorySelectService() with no argument sends parentId=0 through its Kotlin default. The two
 * recommendApplyService overloads share one path: PUT with a RecommendGson body, and GET returning
 * a list. The keywords value in recommendNameService is percent-encoded into one path segment.
 */
interface MaHttpService {


    /**
     * 物流详情
     */
    @GET("app/order/logisticsDetails/{orderId}")
    fun logisticsDetailsService(@Path("orderId") orderId: Int): Observable<BaseGson<LogisticsDetailGson>>


    /**
     * 添加流通点
     * @param param
     */
    @POST("app/goods/circulatePoint")
    fun addCirculatePointService(@Body param: AddCirculatePointParams): Observable<BaseGson<Boolean>>


    /**
     * 我要流通点状态
     */
    @GET("app/goods/circulatePoint/status")
    fun circulatePointStatusService(): Observable<BaseGson<CirculatePointStatusGson>>


    /**
     * 字典详情
     */
    @GET("app/goods/dict/detail")
    fun dictDetailService(@Query("dictCode") dictCode: String): Observable<BaseGson<MutableList<DictBean>>>


    /**
     * 问题枚举
     */
    @GET("app/goods/questions/code")
    fun goodsQuestionsCodeService(@Query("questionCode") questionCode: String): Observable<BaseGson<List<QuestionsCode>>>


    /**
     * 反馈提交
     */
    @POST("app/goods/order/comments")
    fun feedCommitService(@Body params: FeedBackParams): Observable<BaseGson<Boolean>>


    /**
     * 设为默认
     */
    @PUT("app/goods/address/default")
    fun addressDefaultService(@Body params: AddressParams): Observable<BaseGson<Boolean>>


    /**
     * 编辑地址
     */
    @PUT("app/goods/address")
    fun editAdsService(@Body params: AddressParams): Observable<BaseGson<Boolean>>


    /**
     * 默认地址
     */
    @GET("app/goods/default/address")
    fun defaultAdsService(): Observable<BaseGson<AddressBean>>


    /**
     * 地址添加
     */
    @POST("app/goods/address")
    fun addAddressService(@Body params: AddressParams): Observable<BaseGson<Boolean>>


    /**
     * 地址——删除
     */
    @DELETE("app/goods/address/{id}")
    fun deleteAddressService(@Path("id") id: Int): Observable<BaseGson<Boolean>>


    /**
     * 地址——查询
     */
    @GET("app/goods/address/detail")
    fun  addressListService(): Observable<BaseGson<List<AddressBean>>>


    /**
     * 提交背书申请
     */
    @PUT("app/goods/recommend/apply")
    fun recommendApplyService(@Body recommendGson: RecommendGson): Observable<BaseGson<Boolean>>


    /**
     * 获取背书申请
     */
    @GET("app/goods/recommend/apply")
    fun recommendApplyService(): Observable<BaseGson<List<RecommendGson>>>

    /**
     * 我的背书
     */
    @GET("app/goods/mine/recommend")
    fun mineRecommendService(): Observable<BaseGson<RecommendGson>>

    /**
     * 修改预约
     * @method PUT
     */
    @PUT("app/goods/subjectUsersR")
    fun subResetService(@Body params: SubscribeDetailGson): Observable<BaseGson<Boolean>>


    /**
     * 预约背书
     */
    @POST("app/goods/subjectUsersR")
    fun subAddService(@Body params: SubscribeParams): Observable<BaseGson<Boolean>>


    /**
     * 背书信息
     */
    @GET("app/goods/subjectUsersR/info")
    fun subDetailService(): Observable<BaseGson<SubscribeDetailGson>>


    /**
     * 根据用户名模糊查询用户（我的背书）
     */
    @GET("app/goods/recommend/name/{keywords}")
    fun recommendNameService(@Path("keywords") keywords: String): Observable<BaseGson<RecommendGson>>


    /**
     * 删除用户背书（我的背书）
     */
    @DELETE("app/goods/mine/recommend/{id}")
    fun  goodsMineRecommendService(@Path("id") id: Int): Observable<BaseGson<Boolean>>


    /**
     * 背书方式（添加背书）
     */
    @POST("app/goods/recommend/name")
    fun goodsRecommendNameService(@Body recommendBy: RecommendGson): Observable<BaseGson<Boolean>>


    /**
     * 修改订单
     */
    @PUT("app/goods/please/order")
    fun orderOperateService(@Body params: OrderOperateParams): Observable<BaseGson<Boolean>>


    /**
     * 申请大额
     */
    @POST("app/goods/please/large/user")
    fun limitApplyService(): Observable<BaseGson<Boolean>>


    /**
     * 申请详情
     */
    @GET("app/goods/please/large/user")
    fun limitApplyDetailService(): Observable<BaseGson<LimitApplyGson>>


    /**
     * 订单评价——获取详情
     */
    @GET("app/goods/order/comments/detail/{orderId}")
    fun  orderFeedDetail(@Path("orderId") orderId: Int): Observable<BaseGson<FeedBackParams>>


    /**
     * 订单评价——列表
     */
    @GET("app/goods/order/comments/detail/{page}/{limit}")
    fun orderFeedListService(@Path("page") page: Int, @Path("limit") limit: Int): Observable<BaseGson<Boolean>>


    /**
     * 删除订单
     */
    @PUT("app/goods/please/deleteOrder/{orderId}")
    fun deleteOrderService(@Path("orderId") orderId: Int): Observable<BaseGson<Boolean>>


    /**
     * 订单——详情
     */
    @GET("app/goods/please/order/{id}")
    fun orderDetailService(@Path("id") id: Int): Observable<BaseGson<OrderDetailBean>>


    /**
     * 购物车——删除
     */
    @POST("app/goods/please/cart/del")
    fun cartDelService(@Body cartIds: DelGoodsCartParams): Observable<BaseGson<Boolean>>


    /**
     * 批量加入购物车
     */
    @POST("app/goods/please/cart")
    fun addGoodsService(@Body param: AddGoodsCartParams): Observable<BaseGson<Boolean>>

    /**
     * 购物车——批量下单
     */
    @PUT("app/goods/please/buyOrder")
    fun shoppingBuyService(@Body params: ShoppingParams): Observable<BaseGson<Boolean>>


    /**
     * 编辑购物车
     */
    @PUT("app/goods/please/cart")
    fun modifyGoodsCartService(@Body param: CartGoodsGson): Observable<BaseGson<Boolean>>


    /**
     * 直接购买
     */
    @POST("app/goods/directly/buy")
    fun orderBuyService(@Body params: DirectBuyParams): Observable<BaseGson<Boolean>>


    /**
     * 我的订单列表
     */
    @GET("app/goods/please/order/{page}/{limit}")
    fun orderListService(
        @Path("page") page: Int,
        @Path("limit") limit: Int,
        @QueryMap orderParams: MutableMap<String, Int?>
    ): Observable<BaseGson<OrderBean>>


    /**
     * 热搜
     */
    @GET("app/goods/hot")
    fun hotSearchService(): Observable<BaseGson<List<CartGoodsGson>>>

    /**
     * 购物车列表
     */
    @GET("app/goods/please/cart/{page}/{limit}")
    fun goodsCartListService(@Path("page") page: Int, @Path("limit") limit: Int): Observable<BaseGson<CartGoodsListGson>>


    /**
     * 商品流通点状态
     */
    @GET("app/goods/circulate/point/status")
    fun goodsCirculatePointStatusService(): Observable<BaseGson<GoodsCirculatePointStatusGson>>


    /**
     * 我的访问足迹
     */
    @GET("app/goods/views/{page}/{limit}")
    fun footPrintListService(@Path("page") page: Int, @Path("limit") limit: Int): Observable<BaseGson<GoodsTimeListGson>>


    /**
     * 获取用户订阅的专题分类下的商品
     */
    @POST("app/goods/subject/{page}/{limit}")
    fun goodsSubListService(@Path("page") page: Int, @Path("limit") limit: Int): Observable<BaseGson<GoodsSubGson>>


    /**
     * 获取商品——特征字段
     */
    @GET("app/goods/tattr/field/{templateId}")
    fun goodsTattrService(@Path("templateId") templateId: Int): Observable<BaseGson<GoodsTattrListGson>>


    /**
     * 查询用户权限
     */
    @GET("app/goods/user/permission")
    fun goodsUserPermissionService(): Observable<BaseGson<GoodsUserPermission>>


    /**
     * 获取商品单类型列表
     */
    @POST("app/goods/{page}/{limit}")
    fun goodsListService(
        @Path("page") page: Int, @Path("limit") limit: Int, @Body params: GoodsParams
    ): Observable<BaseGson<GoodsListGson>>



    /**
     * 收藏商品
     */
    @PUT("app/goods/collect/{id}")
    fun collectGoodsService(@Path("id") id: Int): Observable<BaseGson<Int>>


    /**
     * 获取商品品类枚举
     */
    @GET("app/goods/attr/detail/{goodsId}")
    fun attrDetailService(@Path("goodsId") goodsId: Int): Observable<BaseGson<List<GoodsAttrDetail>>>


    /**
     * 获取兑换商品详情
     */
    @GET("app/goods/{id}")
    fun goodsInfoService(@Path("id") id: Int): Observable<BaseGson<GoodsGson>>


    /**
     * 获取分类列表
     */
    @GET("app/goods/category/select")
    fun categorySelectService(@Query("parentId") parentId: Int = 0): Observable<BaseGson<List<CategorySelectGson>>>


    /**
     * 系统广告
     */
    @GET("app/system/ads/listAdsByAddr")
    fun systemAdsService(@Query("addrCode") addrCode: String): Observable<BaseGson<List<MaBennerGson>>>


    /**
     * 获取用户收藏商品列表
     */
    @GET("app/goods/collection/{page}/{limit}")
    fun collectGoodsListService(
        @Path("page") page: Int, @Path("limit") limit: Int
    ): Observable<BaseGson<GoodsListGson>>


    /**
     * 消息列表
     */
    @GET("app/pub/system/notice/type/code/{page}/{limit}")
    fun systemNoticeTypeCodeService(
        @Path("page") page: Int, @Path("limit") limit: Int, @Query("noticeCode") noticeCode: String
    ): Observable<BaseGson<NoticeListGson>>


}
