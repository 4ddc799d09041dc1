/*
 * Holds the relative endpoint paths for goods, cart, address, order, recommendation, permission,
 * footprint and collection requests as string constants. None has a leading slash or a host, so
 * each needs a base URL in front of it to form a full address. Segments in braces, such as
 * {page}/{limit}, {id}, {goodsId}, {orderId}, {keywords} and {templateId}, are placeholders that
 * must be filled for each request; the rest of each path is literal. The class has no state and no
 * methods, so the constants can be read in any order.
 */
package org.quavirix.free.net;

/**
 * Some constants share one path string: ADD_CART and MODIFY_CART are both app/goods/please/cart,
 * and LIMIT_APPLY and LIMIT_APPLY_DETAIL are both app/goods/please/large/user, so the path alone
 * cannot tell those requests apart. Other paths differ only in their trailing segments.
 * ORDER_OPERATE is app/goods/please/order, ORDER_DETAIL adds one {id}, and ORDER_LIST adds
 * {page}/{limit}; for example, page 2 with limit 10 gives app/goods/please/order/2/10.
 * ORDER_FEED_DETAIL and ORDER_FEED_LIST both sit under app/goods/order/comments/detail, with one
 * and two placeholders.
 */
public class MaApi {

    /* 获得商品列表 */
    public static final String GOODS_LIST = "app/goods/{page}/{limit}";
    /* 获取专题分页列表 */
    public static final String GOODS_SUB_LIST = "app/goods/subject/{page}/{limit}";
    /* 获取数据字典详情 */
    public static final String DICT_DETAIL = "app/goods/dict/detail";
    /* 获得商品信息 */
    public static final String GOODS_INFO = "app/goods/{id}";
    /* 最近热点 */
    public static final String HOT_SEARCH = "app/goods/hot";
    /* 获取商品属性 */
    public static final String ATTR_DETAIL = "app/goods/attr/detail/{goodsId}";
    /* 获取指定商品相似推荐 */
    public static final String MINE_RECOMMEND = "app/goods/mine/recommend";
    /* 指定商品相似推荐 */
    public static final String GOODS_MINE_RECOMMEND = "app/goods/mine/recommend/{id}";
    /* 获取系统公告类型代码分页列表 */
    public static final String SYSTEM_NOTICE_TYPE_CODE = "app/pub/system/notice/type/code/{page}/{limit}";
    /* 系统首页广告 */
    public static final String SYSTEM_ADS = "app/system/ads/listAdsByAddr";

    /* 添加订阅 */
    public static final String GOODS_SUBSCRIBE = "app/goods/subjectUsersR";
    /* 修改订阅 */
    public static final String GOODS_USER_SUB = "app/goods/subjectUsersR/info";

    /* ----------------------------------- goods cart ----------------------------------
     * */
    /* 获得购物车列表 */
    public static final String CART_LIST = "app/goods/please/cart/{page}/{limit}";
    /* 添加商品到购物车 */
    public static final String ADD_CART = "app/goods/please/cart";
    /* 修改商品到购物车 */
    public static final String MODIFY_CART = "app/goods/please/cart";
    /* 从购物车删除商品 */
    public static final String CART_DEL = "app/goods/please/cart/del";
    /* 批量操作订单*/
    public static final String ORDER_OPERATE = "app/goods/please/order";

    /*-------------- 购物流转点 ---------*/
    /*获取流转点状态 */
    public static final String CIRCULATEPOINT_STATUS = "app/goods/circulatePoint/status";
    /* 添加流转点 */
    public static final String ADD_ADDRESS = "app/goods/address";
    /* 添加默认流转点 */
    public static final String ADD_ADDRESS_DEFAULT = "app/goods/address/default";
    /* 删除流转点 */
    public static final String DELETE_ADDRESS = "app/goods/address/{id}";
    /* 获取默认地址 */
    public static final String DEFAULT_ADDRESS = "app/goods/default/address";

    /*-----------------商城 Buy Operate--------------------*/

    /* 直接下单 */
    public static final String ORDER_BUY = "app/goods/directly/buy";

    /* 商城购物订单*/
    public static final String SHOPPING_BUY = "app/goods/please/buyOrder";

    /*-------------------Order Operate------------------*/

    /* 获得订单列表 */

    /*
     * 获取订单分页列表 orderStatus=0：全部 orderStatus=1：待付款 orderStatus=2：待发货
     * orderStatus=3：待收货 orderStatus=4：已收货 orderStatus=5：已完成 orderStatus=6：退货
     * orderStatus=7：已取消
     */
    public static final String ORDER_LIST = "app/goods/please/order/{page}/{limit}";

    /* 获取订单详情 */
    public static final String ORDER_DETAIL = "app/goods/please/order/{id}";

    /* 订单留言提交 */
    public static final String ORDER_FEED_COMMIT = "app/goods/order/comments";

    /* 订单留言详情 */
    public static final String ORDER_FEED_DETAIL = "app/goods/order/comments/detail/{orderId}";

    /* 订单留言列表 */
    public static final String ORDER_FEED_LIST = "app/goods/order/comments/detail/{page}/{limit}";

    /* 获取物流信息 */
    public static final String LOGISTICS_DETAILS = "app/order/logisticsDetails/{orderId}";

    /* 删除指定订单 */
    public static final String ORDER_DELETE = "app/goods/please/deleteOrder/{orderId}";

    /*----------------- 商品订阅--------------------*/
    /* 获取指定名称相似推荐列表 */
    public static final String RECOMMEND_NAME = "app/goods/recommend/name/{keywords}";
    /* 获取指定名称相似推荐列表 */
    public static final String RECOMMEND_APPLY = "app/goods/recommend/apply";
    /* 获取指定名称相似推荐列表 */
    public static final String GOODS_RECOMMEND_NAME = "app/goods/recommend/name";
    /* 获取地址详情*/
    public static final String ORDER_ADDRESS_LIST = "app/goods/address/detail";

    /*----------------商品流转--------------*/
    /* 获取分类列表 */
    public static final String GOODS_TYPE = "app/goods/category/select";
    /* 获取节点流转状态 */
    public static final String GOODS_CIRCULATE_POINT_STATUS = "app/goods/circulate/point/status";
    /* 节点流转 */
    public static final String GOODS_CIRCULATE_POINT = "app/goods/circulatePoint";

    /*-----------检测权限--------------------*/
    /* 检测权限 */
    public static final String GOODS_USER_PERMISSION = "app/goods/user/permission";

    /*----------------限购订阅-----------------*/
    /*限购用户功能*/
    public static final String LIMIT_APPLY = "app/goods/please/large/user";
    /*限购申请情况详情*/
    public static final String LIMIT_APPLY_DETAIL = "app/goods/please/large/user";

    /*-----------------用户管理 --------------------*/
    /* 商品浏览按天整合记录 */
    public static final String FOOT_PRINT_LIST = "app/goods/views/{page}/{limit}";

    /*-----------------商品授权属性类型 --------------------*/
    /*授权属性模板绑定字段*/
    public static final String GOODS_TATTR = "app/goods/tattr/field/{templateId}";

    /*---------------常见问题------------*/
    /*自提代码查询*/
    public static final String GOODS_QUESTIONS_CODE = "app/goods/questions/code";

    /*-----------------商品 收藏 --------------------*/

    /* 收藏或取消收藏 */
    public static final String COLLECT_GOODS = "app/goods/collect/{id}";
    /*收藏列表*/
    public static final String COLLECT_GOODS_LIST = "app/goods/collection/{page}/{limit}";
}
