/*
 * Serializable record of a logged-in user's account, contact details, login data, id and token,
 * exposed only through plain getters and setters. String fields start empty, so their getters
 * return an empty string rather than null until a setter assigns otherwise. userType and id are
 * boxed and stay null when unset, and imUserInfo has no default either. userEndLogin is a
 * primitive long and defaults to zero.
 */
package com.base.network.basegson;

import java.io.Serializable;

public class BaseLoginBean implements Serializable {
    private String userAccount="";
    private String userTel="";
    /**
     * Boxed, so it is null until set.
     */
    private Integer userType;
    private String userNickName="";
    private String userEmail="";
    private String userQq="";
    private String userLoginIp="";
    /**
     * Defaults to 0 when never set.
     */
    private long userEndLogin;
    private Integer id;
    private String token="";
    /**
     * Unlike the other strings it has no empty default and starts null.
     */
    private String imUserInfo;

    public Integer getId() {
        return id;
    }

    public String getImUserInfo() {
        return imUserInfo;
    }

    public String getToken() {
        return token;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public long getUserEndLogin() {
        return userEndLogin;
    }

    public String getUserLoginIp() {
        return userLoginIp;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserQq() {
        return userQq;
    }

    public String getUserTel() {
        return userTel;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImUserInfo(String imUserInfo) {
        this.imUserInfo = imUserInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserEndLogin(long userEndLogin) {
        this.userEndLogin = userEndLogin;
    }

    public void setUserLoginIp(String userLoginIp) {
        this.userLoginIp = userLoginIp;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserQq(String userQq) {
        this.userQq = userQq;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

}
