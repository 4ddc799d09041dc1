/*
 * Holds a user's login name, password and auto-login flag, and converts the object to and from a
 * JSON string with Gson. Auto-login starts as true for objects built with the constructor.
 * fromJSON logs any parsing failure and returns null, so callers must check its result.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用于保存用户登录信息的bean对象.
 */
public class LoginInfoToSave implements Serializable {
	/**
	 * Log tag used by fromJSON when parsing fails.
	 */
	public static final String TAG = LoginInfoToSave.class.getSimpleName();
	
	/** 用户登陆名 */
	private String loginName = null;
	/** 用户登陆密码 */
	private String loginPsw = null;
	/** 是否开启了自动登陆功能 */
	private boolean autoLogin = true;
	
	public LoginInfoToSave(String loginName, String loginPsw){
		this.loginName = loginName;
		this.loginPsw = loginPsw;
	}
	
	
	/**
	 * Any exception thrown by Gson is logged as a warning and turned into a null return instead of
	 * propagating.
	 */
	public static LoginInfoToSave fromJSON(String jsonString){
		try {
			return new Gson().fromJson(jsonString, LoginInfoToSave.class);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return null;
	}
	
	/**
	 * Serializes every field, including the password, into one JSON string.
	 */
	public static String toJSON(LoginInfoToSave loginInfo){
		// 利用GSON将对象转为JSON字符串
		return new Gson().toJson(loginInfo);
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginPsw() {
		return loginPsw;
	}
	
	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
	}

}
