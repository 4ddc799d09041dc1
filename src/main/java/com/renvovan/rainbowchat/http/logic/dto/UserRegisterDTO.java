/*
 * Carries the data sent to register a new user. On success the server-assigned uid is stored back
 * into user_uid.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/** 注册新用户时提交的信息（注册成功后 user_uid 为服务端分配的uid）. */
public class UserRegisterDTO implements Serializable
{
	private String nickname;
	private String user_mail;
	private String user_psw;
	private String user_sex;
	/**
	 * Empty while the request is built, and filled only after the server assigns the uid, so a
	 * null here means registration has not completed.
	 */
	private String user_uid;

	public String getNickname() { return nickname; }
	public void setNickname(String v) { this.nickname = v; }
	public String getUser_mail() { return user_mail; }
	public void setUser_mail(String v) { this.user_mail = v; }
	public String getUser_psw() { return user_psw; }
	public void setUser_psw(String v) { this.user_psw = v; }
	public String getUser_sex() { return user_sex; }
	public void setUser_sex(String v) { this.user_sex = v; }
	public String getUser_uid() { return user_uid; }
	public void setUser_uid(String v) { this.user_uid = v; }
}
