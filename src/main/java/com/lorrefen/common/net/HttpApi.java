/*
 * Collects the server base addresses, endpoint paths and login-related response codes that the
 * networking code combines into requests. Absolute addresses and the TCP host go through
 * ServerConfig.url, host or port, so the configured environment can replace the literal default.
 * Constants such as SYSTEM_DICT hold only a path with no host of their own, so a caller must
 * prefix a base address.
 */
package com.lorrefen.common.net;

import com.base.network.ServerConfig;
import com.lorrefen.common.util.ImageHelper;

public class HttpApi {
    /**
     * Must stay above NEWS_LIST and the other constants that concatenate it, because static fields
     * initialize in textual order and a forward reference here would not compile.
     */
    public static final String BASE_URL = ServerConfig.url("https://www.portal.example/");

    /*图片*/
    public static String IMG_URL = ImageHelper.INSTANCE.getImgUrl();
    /*http*/
    public static String AUTH_CODE = ServerConfig.url("https://service.portal.example/auth/");

    //新闻列表
    public static final String NEWS_LIST = BASE_URL + "api.php/?op=news&a=lists&isGetId=1";

    //新闻搜索
    public static final String SEARCH_NEWS = BASE_URL + "api.php/?op=news&a=search";

    //公告栏
    public static final String ANNOUNCEMENT_LIST = BASE_URL + "api.php/?op=news&a=notice";

    /**
     * Built on its own host rather than from BASE_URL, so changing BASE_URL does not move feedback
     * requests.
     */
    public static final String SUGGEST_URL = ServerConfig.url("https://classroom.portal.example/api/Feedback/add/"); /*反馈目录*/
    /**
     * Has no trailing slash, while OSS_BUCKET below ends in one, so callers that append to these
     * must handle the two forms differently.
     */
    public static final String MA_OSS_BUCKET = "upload/aliyun/sts";
    public static final String OSS_BUCKET = "hxLoginVoucher/";
    /**
     * 用户管理
     */
    public static final String USER_URL = ServerConfig.url("https://usermanage.accounts.example/");
    /**
     * 首页菜单相关
     */
    public static final String URL_HOME_MENU = "api.php/";
    /**
     * Unlike URL_HOME_MENU, which is a bare path, this already includes BASE_URL and can be used
     * as a full address.
     */
    public static final String URL_HOME_MENU_SORT = BASE_URL + "api.php?op=app_product&a=addUserProduct";

    /**
     * 默认响应码，未登录
     */
    public final static int NOT_LOGIN = 524;
    /**
     * 登录状态无效
     */
    public final static int LOGIN_INVALID = 527;
    /**
     * 当前账户在其它地方登录
     */
    public final static int ACCOUNT_IS_LOGIN = 526;


    /**
     * 微服务地址
     */
    public static final String QUAVIRIX_BASE_URL = ServerConfig.url("https://classroom.portal.example/api/appapi/");
    /**
     * TOTAL_BASE_URL, QUAVIRIX_HOST, IMG_URL and AUTH_CODE are not final, so any code can reassign
     * them at runtime.
     */
    public static String TOTAL_BASE_URL = ServerConfig.url("https://service.portal.example/");
    public static String QUAVIRIX_HOST = "tcp://" + ServerConfig.host("203.0.113.54") + ":" + ServerConfig.port("quavirix", 39183);
    /*静态字典*/
    public static final String SYSTEM_DICT = "app/pub/system/dict"; /*获取数据字典*/
    public static final String SYATEM_AGREEMENT = "app/pub/system/agreement"; /*获取用户协议*/
    public static final String SYSTEM_CONFIG = "app/pub/product/temple/info"; /*获取配置*/

    public static final String USER_IDENTIFY = "app/user/card/auth"; /*用户身份认证*/
    /**
     * Begins with a slash, unlike USER_IDENTIFY, so joining this to a base that ends in "/" gives
     * a different result than joining that one.
     */
    public static final String USER_CATION_AUTH = "/app/user/identity/auth"; /*用户角色认证*/
    public static final String SUBJECT_AUTH = "/app/user/subject/auth"; /*用户科目认证*/

    public static final String GOODS_DICT_DETAIL = "app/goods/dict/detail"; /*商品信息*/
}
