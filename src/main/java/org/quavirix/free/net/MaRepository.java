/*
 * Wraps each shop request in a static method that takes the request's arguments plus a
 * BaseObserver typed to the response payload. Every public method follows the same path:
 * getHttpService obtains a MaHttpService for HttpApi.TOTAL_BASE_URL from RetrofitManager, and the
 * matching service method returns an Observable of BaseGson around that payload. setSubscribe then
 * adds schedulers and rate limiting and subscribes the caller's observer. Only orderListRepos
 * prepares its arguments first, turning the order status into an optional query map. The class has
 * no fields, so calls need no setup and may come in any order; results reach the caller only
 * through the observer.
 */
package org.quavirix.free.net;

import com.base.network.BaseGson;
import com.base.network.net.BaseObserver;
import com.base.network.net.RetrofitManager;
import com.lorrefen.common.net.HttpApi;
import com.lorrefen.common.net.json.DictBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.quavirix.free.ParamsEnum;
import org.quavirix.free.json.AddressBean;
import org.quavirix.free.json.CartGoodsGson;
import org.quavirix.free.json.CartGoodsListGson;
import org.quavirix.free.json.CategorySelectGson;
import org.quavirix.free.json.CirculatePointStatusGson;
import org.quavirix.free.json.GoodsAttrDetail;
import org.quavirix.free.json.GoodsCirculatePointStatusGson;
import org.quavirix.free.json.GoodsGson;
import org.quavirix.free.json.GoodsListGson;
import org.quavirix.free.json.GoodsSubGson;
import org.quavirix.free.json.GoodsTattrListGson;
import org.quavirix.free.json.GoodsTimeListGson;
import org.quavirix.free.json.GoodsUserPermission;
import org.quavirix.free.json.LimitApplyGson;
import org.quavirix.free.json.LogisticsDetailGson;
import org.quavirix.free.json.MaBennerGson;
import org.quavirix.free.json.NoticeListGson;
import org.quavirix.free.json.OrderBean;
import org.quavirix.free.json.OrderDetailBean;
import org.quavirix.free.json.QuestionsCode;
import org.quavirix.free.json.RecommendGson;
import org.quavirix.free.json.SubscribeDetailGson;
import org.quavirix.free.net.params.AddCirculatePointParams;
import org.quavirix.free.net.params.AddGoodsCartParams;
import org.quavirix.free.net.params.AddressParams;
import org.quavirix.free.net.params.DelGoodsCartParams;
import org.quavirix.free.net.params.DirectBuyParams;
import org.quavirix.free.net.params.FeedBackParams;
import org.quavirix.free.net.params.GoodsParams;
import org.quavirix.free.net.params.OrderOperateParams;
import org.quavirix.free.net.params.ShoppingParams;
import org.quavirix.free.net.params.SubscribeParams;

/**
 * Two method names are overloaded, cartDelRepos and recommendApplyRepos, and the overloads reach
 * different service methods, so the argument type decides which request is sent.
 */
public class MaRepository {
    /**
     * Asks RetrofitManager for a MaHttpService bound to HttpApi.TOTAL_BASE_URL on every call; no
     * method here keeps the returned instance.
     */
    private static MaHttpService getHttpService() {
        return RetrofitManager.INSTANCE.create(HttpApi.TOTAL_BASE_URL, MaHttpService.class);
    }

    /**
     * 商品列表
     *
     * @param page        页码
     * @param limit       每页大小
     * @param goodsParams 条件
     */
    public static void goodsListRepos(int page, int limit, GoodsParams goodsParams, BaseObserver<GoodsListGson> baseObserver) {
        // page and limit go straight through with goodsParams as the filter; no range check is
        // made here, so a zero or negative page is sent as given.
        Observable<BaseGson<GoodsListGson>> observable = getHttpService().goodsListService(page, limit, goodsParams);
        // setSubscribe returns an Observable, but every method here drops it; the observer is the
        // only route for the result or an error.
        setSubscribe(observable, baseObserver);
    }

    /**
     * 专题分页列表
     *
     * @param page  页码
     * @param limit 每页大小
     */
    public static void goodsSubListRepos(int page, int limit, BaseObserver<GoodsSubGson> baseObserver) {
        // Same paging pair as goodsListRepos, but with no filter object.
        Observable<BaseGson<GoodsSubGson>> observable = getHttpService().goodsSubListService(page, limit);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取数据字典详情
     *
     * @param dictCode 数据字典类型代码
     */
    public static void dictDetailRepos(String dictCode, BaseObserver<List<DictBean>> baseObserver) {
        // dictCode is forwarded without any check.
        Observable<BaseGson<List<DictBean>>> observable = getHttpService().dictDetailService(dictCode);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获得商品信息
     *
     * @param id 商品id
     */
    public static void goodsInfoRepos(int id, BaseObserver<GoodsGson> baseObserver) {
        Observable<BaseGson<GoodsGson>> observable = getHttpService().goodsInfoService(id);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 最近热点
     */
    public static void hotSearchRepos(BaseObserver<List<CartGoodsGson>> baseObserver) {
        // Takes only the observer; the hot list comes back as CartGoodsGson items, the same type
        // modifyGoodsCartRepos sends.
        Observable<BaseGson<List<CartGoodsGson>>> observable = getHttpService().hotSearchService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取商品属性
     *
     * @param goodsId 商品id
     */
    public static void cartDelRepos(Integer goodsId, BaseObserver<List<GoodsAttrDetail>> baseObserver) {
        // Despite its name, this overload calls attrDetailService and yields goods attribute
        // details. An Integer argument selects it, while a DelGoodsCartParams argument selects the
        // delete overload further down.
        Observable<BaseGson<List<GoodsAttrDetail>>> observable = getHttpService().attrDetailService(goodsId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获得购物车列表
     *
     * @param page  页码
     * @param limit 每页大小
     */
    public static void goodsCartListRepos(int page, int limit, BaseObserver<CartGoodsListGson> baseObserver) {
        // Cart pages use the same page/limit pair as the goods list.
        Observable<BaseGson<CartGoodsListGson>> observable = getHttpService().goodsCartListService(page, limit);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 添加商品到购物车
     *
     * @param addGoodsCartParams 添加购物车数据
     */
    public static void addGoodsRepos(AddGoodsCartParams addGoodsCartParams, BaseObserver<Boolean> baseObserver) {
        Observable<BaseGson<Boolean>> observable = getHttpService().addGoodsService(addGoodsCartParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 修改商品到购物车
     *
     * @param cartGoodsGson 修改购物车数据
     */
    public static void modifyGoodsCartRepos(CartGoodsGson cartGoodsGson, BaseObserver<Boolean> baseObserver) {
        // Edits a cart entry by sending a CartGoodsGson itself rather than a separate params type.
        Observable<BaseGson<Boolean>> observable = getHttpService().modifyGoodsCartService(cartGoodsGson);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 从购物车删除商品
     *
     * @param deleteTypeGson 修改删除类型数据
     */
    public static void cartDelRepos(DelGoodsCartParams deleteTypeGson, BaseObserver<Boolean> baseObserver) {
        // Reached only with a DelGoodsCartParams argument; the Integer overload above fetches
        // attributes instead.
        Observable<BaseGson<Boolean>> observable = getHttpService().cartDelService(deleteTypeGson);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 添加流转点地址
     *
     * @param adsParams 添加地址
     */
    public static void addAddressRepos(AddressParams adsParams, BaseObserver<Boolean> baseObserver) {
        // Adding and editing take the same AddressParams type but go to different service methods,
        // addAddressService here and editAdsService below.
        Observable<BaseGson<Boolean>> observable = getHttpService().addAddressService(adsParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 修改地址
     *
     * @param adsParams 修改地址
     */
    public static void editAdsRepos(AddressParams adsParams, BaseObserver<Boolean> baseObserver) {
        Observable<BaseGson<Boolean>> observable = getHttpService().editAdsService(adsParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 删除流转点地址
     *
     * @param id 地址id
     */
    public static void deleteAdsRepos(int id, BaseObserver<Boolean> baseObserver) {
        // Wrapping id in parentheses changes nothing; the int is passed as is.
        Observable<BaseGson<Boolean>> observable = getHttpService().deleteAddressService((id));
        setSubscribe(observable, baseObserver);
    }

    /**
     * 添加默认地址
     *
     * @param adsParams 添加地址
     */
    public static void adsDefaultRepos(AddressParams adsParams, BaseObserver<Boolean> baseObserver) {
        // Marking a default uses the same AddressParams shape as adding or editing an address.
        Observable<BaseGson<Boolean>> observable = getHttpService().addressDefaultService(adsParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 流转点地址列表
     */
    public static void addressListRepos(BaseObserver<List<AddressBean>> baseObserver) {
        // The list is typed as AddressBean, the same type defaultAdsRepos returns for a single
        // address.
        Observable<BaseGson<List<AddressBean>>> observable = getHttpService().addressListService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取流转点状态
     */
    public static void circulatePointStatusRepos(BaseObserver<CirculatePointStatusGson> baseObserver) {
        Observable<BaseGson<CirculatePointStatusGson>> observable = getHttpService().circulatePointStatusService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 添加流转点
     *
     * @param addCirculatePointParams 流转点参数
     */
    public static void addCirculatePointRepos(AddCirculatePointParams addCirculatePointParams, BaseObserver<Boolean> baseObserver) {
        Observable<BaseGson<Boolean>> observable = getHttpService().addCirculatePointService(addCirculatePointParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 添加订阅
     *
     * @param subscribeParams 添加订阅
     */
    public static void subAddRepos(SubscribeParams subscribeParams, BaseObserver<Boolean> baseObserver) {
        // Adding a subscription uses SubscribeParams, while resetting one sends a
        // SubscribeDetailGson.
        Observable<BaseGson<Boolean>> observable = getHttpService().subAddService(subscribeParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 修改订阅
     *
     * @param subscribeParams 订阅信息
     */
    public static void subResetRepos(SubscribeDetailGson subscribeParams, BaseObserver<Boolean> baseObserver) {
        // SubscribeDetailGson is also what subDetailRepos returns, so a fetched detail has the
        // right type to be edited and sent back here.
        Observable<BaseGson<Boolean>> observable = getHttpService().subResetService(subscribeParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 查询订阅信息
     */
    public static void subDetailRepos(BaseObserver<SubscribeDetailGson> baseObserver) {
        Observable<BaseGson<SubscribeDetailGson>> observable = getHttpService().subDetailService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取默认地址
     */
    public static void defaultAdsRepos(BaseObserver<AddressBean> baseObserver) {
        Observable<BaseGson<AddressBean>> observable = getHttpService().defaultAdsService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 直接下单
     *
     * @param directBuyParams 直接下单
     */
    public static void directBuyRepos(DirectBuyParams directBuyParams, BaseObserver<Boolean> baseObserver) {
        // directBuyParams goes to orderBuyService; shoppingBuyRepos further down is the other
        // buying path and uses ShoppingParams.
        Observable<BaseGson<Boolean>> observable = getHttpService().orderBuyService(directBuyParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获得订单列表
     * orderStatus	int(11)	0：全部 1：待付款 2：待发货 3：待收货 4：已收货 5：已完成 6：退货 7：已取消
     *
     * @param page        页码
     * @param limit       每页大小
     * @param orderStatus 订单状态
     */
    public static void orderListRepos(int page, int limit, int orderStatus, BaseObserver<OrderBean> baseObserver) {
        // A new map is built on each call, so query values never carry over between requests.
        HashMap<String, Integer> map = new HashMap<>();

        // When orderStatus equals ALL's type, the map stays empty and the request carries no
        // status filter. Any other value, for example 3, produces {orderStatus=3}. The value is
        // not checked against the 0 to 7 range listed in the javadoc.
        if (orderStatus != ParamsEnum.OrderStatus.ALL.getType()) {
            map.put("orderStatus", orderStatus);
        }
        // page and limit travel separately from the map, which holds only the optional status.
        Observable<BaseGson<OrderBean>> observable = getHttpService().orderListService(page, limit, map);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单id
     */
    public static void orderDetailRepos(int orderId, BaseObserver<OrderDetailBean> baseObserver) {
        Observable<BaseGson<OrderDetailBean>> observable = getHttpService().orderDetailService(orderId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取物流信息
     *
     * @param orderId 订单id
     */
    public static void logisticsDetailsRepos(int orderId, BaseObserver<LogisticsDetailGson> baseObserver) {
        Observable<BaseGson<LogisticsDetailGson>> observable = getHttpService().logisticsDetailsService(orderId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取订单留言分页列表
     *
     * @param page  页码
     * @param limit 每页大小
     */
    public static void orderFeedRepos(int page, int limit, BaseObserver<Boolean> baseObserver) {
        // Although this lists feedback pages, the payload is typed Boolean, so the observer
        // receives a Boolean rather than a list.
        Observable<BaseGson<Boolean>> observable = getHttpService().orderFeedListService(page, limit);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 订单留言详情
     *
     * @param orderId 订单id
     */
    public static void feedDetailRepos(int orderId, BaseObserver<FeedBackParams> baseObserver) {
        // The detail is parsed into FeedBackParams, the same type feedCommitRepos submits.
        Observable<BaseGson<FeedBackParams>> observable = getHttpService().orderFeedDetail(orderId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 删除指定订单
     *
     * @param id 订单id
     */
    public static void orderDeleteRepos(int id, BaseObserver<Boolean> baseObserver) {
        Observable<BaseGson<Boolean>> observable = getHttpService().deleteOrderService(id);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取推荐申请列表
     */
    public static void recommendApplyRepos(BaseObserver<List<RecommendGson>> baseObserver) {
        // The no-argument overload fetches a list of RecommendGson items.
        Observable<BaseGson<List<RecommendGson>>> observable = getHttpService().recommendApplyService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取指定名称相似推荐
     *
     * @param recommendGson 推荐信息
     */
    public static void recommendApplyRepos(RecommendGson recommendGson, BaseObserver<Boolean> baseObserver) {
        // The RecommendGson overload submits a single recommendation through the same-named
        // service method and gets back only a Boolean.
        Observable<BaseGson<Boolean>> observable = getHttpService().recommendApplyService(recommendGson);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取指定名称相似推荐
     *
     * @param keywords 关键词
     */
    public static void recommendNameRepos(String keywords, BaseObserver<RecommendGson> baseObserver) {
        // keywords is forwarded as is; the response is a single RecommendGson, not a list.
        Observable<BaseGson<RecommendGson>> observable = getHttpService().recommendNameService(keywords);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 指定商品相似推荐
     *
     * @param goodsId 查询条件
     */
    public static void goodsMineRecommendRepos(int goodsId, BaseObserver<Boolean> baseObserver) {
        // Takes a goods id and yields only a Boolean, no recommendation data.
        Observable<BaseGson<Boolean>> observable = getHttpService().goodsMineRecommendService(goodsId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取相似推荐
     */
    public static void mineRecommendRepos(BaseObserver<RecommendGson> baseObserver) {
        Observable<BaseGson<RecommendGson>> observable = getHttpService().mineRecommendService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 查找相似商品名称
     *
     * @param recommendGson  查询条件
     *                       pageNum recName
     */
    public static void goodsRecommendNameRepos(RecommendGson recommendGson, BaseObserver<Boolean> baseObserver) {
        // Per the javadoc, pageNum and recName in recommendGson carry the query, yet the result is
        // typed Boolean.
        Observable<BaseGson<Boolean>> observable = getHttpService().goodsRecommendNameService(recommendGson);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取分类列表
     *
     * @param parentId 父级分类id
     */
    public static void categorySelectRepos(int parentId, BaseObserver<List<CategorySelectGson>> baseObserver) {
        Observable<BaseGson<List<CategorySelectGson>>> observable = getHttpService().categorySelectService(parentId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取系统公告类型代码分页列表
     *
     * @param page  页码
     * @param limit 每页大小
     * @param type  公告类型代码
     */
    public static void systemNoticeTypeCodeRepos(int page, int limit, String type, BaseObserver<NoticeListGson> baseObserver) {
        Observable<BaseGson<NoticeListGson>> observable = getHttpService().systemNoticeTypeCodeService(page, limit, type);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 系统首页广告
     *
     * @param adsType 广告位代码
     */
    public static void systemAdsRepos(String adsType, BaseObserver<List<MaBennerGson>> baseObserver) {
        Observable<BaseGson<List<MaBennerGson>>> observable = getHttpService().systemAdsService(adsType);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 获取节点流转状态
     */
    public static void goodsCirculatePointStatusRepos(BaseObserver<GoodsCirculatePointStatusGson> baseObserver) {
        Observable<BaseGson<GoodsCirculatePointStatusGson>> observable = getHttpService().goodsCirculatePointStatusService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 检测权限
     */
    public static void goodsUserPermissionRepos(BaseObserver<GoodsUserPermission> baseObserver) {
        Observable<BaseGson<GoodsUserPermission>> observable = getHttpService().goodsUserPermissionService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 申请限购用户
     */
    public static void limitApplyRepos(BaseObserver<Boolean> baseObserver) {
        // Takes nothing but the observer, so no applicant details are passed from here.
        Observable<BaseGson<Boolean>> observable = getHttpService().limitApplyService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 限购申请详情
     */
    public static void limitApplyDetailRepos(BaseObserver<LimitApplyGson> baseObserver) {
        // Pairs with limitApplyRepos; the application detail comes back as LimitApplyGson.
        Observable<BaseGson<LimitApplyGson>> observable = getHttpService().limitApplyDetailService();
        setSubscribe(observable, baseObserver);
    }

    /**
     * 商品浏览按天整合记录
     *
     * @param page  页码
     * @param limit 每页大小
     */
    public static void footPrintListRepos(int page, int limit, BaseObserver<GoodsTimeListGson> baseObserver) {
        Observable<BaseGson<GoodsTimeListGson>> observable = getHttpService().footPrintListService(page, limit);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 批量操作订单
     *
     * @param orderOperateParams 订单操作参数
     * @param baseObserver       回调
     */
    public static void orderOperateRepos(OrderOperateParams orderOperateParams, BaseObserver<Boolean> baseObserver) {
        // One OrderOperateParams carries the whole batch, and the observer gets a single Boolean
        // for the whole call.
        Observable<BaseGson<Boolean>> observable = getHttpService().orderOperateService(orderOperateParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 自提代码查询
     *
     * @param questionCode 自提代码查询
     */

    public static void goodsQuestionsCodeRepos(String questionCode, BaseObserver<List<QuestionsCode>> baseObserver) {
        // questionCode is forwarded without a check; the answer is a list of QuestionsCode.
        Observable<BaseGson<List<QuestionsCode>>> observable = getHttpService().goodsQuestionsCodeService(questionCode);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 购物流转
     *
     * @param shoppingParams 流转参数
     * @param baseObserver   异步调用
     */

    public static void shoppingBuyRepos(ShoppingParams shoppingParams, BaseObserver<Boolean> baseObserver) {
        // Separate from directBuyRepos: this path goes through shoppingBuyService with
        // ShoppingParams.
        Observable<BaseGson<Boolean>> observable = getHttpService().shoppingBuyService(shoppingParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 检测商品授权属性绑定
     *
     * @param templateId   模板的静态绑定
     * @param baseObserver 异步回调
     */

    public static void goodsTattrRepos(int templateId, BaseObserver<GoodsTattrListGson> baseObserver) {
        Observable<BaseGson<GoodsTattrListGson>> observable = getHttpService().goodsTattrService(templateId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 商品评论
     *
     * @param feedBackParams 评论列表
     * @param baseObserver   异步回调
     */

    public static void feedCommitRepos(FeedBackParams feedBackParams, BaseObserver<Boolean> baseObserver) {
        // Submits FeedBackParams, the same type feedDetailRepos reads back.
        Observable<BaseGson<Boolean>> observable = getHttpService().feedCommitService(feedBackParams);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 收藏或者取消收藏
     *
     * @param goodsId      id
     * @param baseObserver 异步调用
     */

    public static void collectGoodsRepos(int goodsId, BaseObserver<Integer> baseObserver) {
        // One call either collects or uncollects, per the javadoc; the Integer payload is passed
        // through untouched.
        Observable<BaseGson<Integer>> observable = getHttpService().collectGoodsService(goodsId);
        setSubscribe(observable, baseObserver);
    }

    /**
     * 收藏列表
     *
     * @param page         页码
     * @param limit        每页大小
     * @param baseObserver 异步调用
     */

    public static void collectGoodsListRepos(int page, int limit, BaseObserver<GoodsListGson> baseObserver) {
        // Collection pages reuse GoodsListGson, the same result type as goodsListRepos.
        Observable<BaseGson<GoodsListGson>> observable = getHttpService().collectGoodsListService(page, limit);
        setSubscribe(observable, baseObserver);
    }

    /**
     * Shared by every public method. It subscribes the given observer and returns the input
     * observable, not the chain built inside, and every caller here ignores that return value.
     */
    private static <T> Observable<BaseGson<T>> setSubscribe(Observable<BaseGson<T>> ret, BaseObserver<T> o) {
        // The request runs on the io scheduler, and results are observed on the Android main
        // thread. debounce then holds each item until one second passes with no newer item, and
        // throttleFirst passes only the first item in each 500 ms window. An error from the
        // request passes both operators and reaches the observer's onError.
        ret.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(1, TimeUnit.SECONDS)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o);
        // ret is the raw service observable without subscribeOn, observeOn or the rate limits, so
        // anything that subscribes to it again gets none of them.
        return ret;
    }
}
