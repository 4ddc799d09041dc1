/*
 * Constants shared by the network layer: the success code, the header name used to request URL
 * replacement, and relative endpoint paths.
 */
package com.base.network.net;

public class BaseApi {
    public static final int SUCCESS_CODE = 200;
    /**
     * Header name that CallFactoryProxy looks for on each request.
     */
    public static final String REPLACE_URL = "replaceUrl";


    /**
     * Endpoint paths have no leading slash.
     */
    public static final String AuthCode = "site/code";

    //系统基础
    public static final String EMAIL_SEND = "app/pub/email/send";//验证码发送
    public static final String SMS_SEND = "app/pub/sms/send";//验证码手机发送


    //用户
    //登录
    public static final String USER_LOGIN = "app/pub/user/login";
    //用户基础信息
    public static final String USER_INFO = "app/user/info/base";
    //修改用户信息
    public static final String REVISE_USER_INFO = "app/user/personal/info";
    //修改密码
    public static final String REVISE_PWD = "app/user/personal/pwd";
    //修改电话
    public static final String REVISE_TEL = "app/user/personal/tel";
    //忘记密码
    public static final String FORGET_USER_PWD = "app/pub/user/forget";



}
