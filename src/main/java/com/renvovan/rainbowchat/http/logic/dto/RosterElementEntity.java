/*
 * Serializable record for one roster user: profile fields, friend-specific remark fields and a
 * live online or offline state. Fields are public and also have setters; only setLiveStatus has
 * side effects. It notifies one static Observer, shared by every instance, with nickname, status
 * and uid. clone and doClone copy through the setters, so cloning also fires that observer.
 * Display helpers prefer the remark over the nickname and compare sex and status with the
 * constants.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.Observer;

public class RosterElementEntity implements Serializable
{
	/**
	 * Sex is stored as a string; isMan compares against "1", so any other value, including null,
	 * counts as not male.
	 */
	final public static String SEX_MAN = "1";
	final public static String SEX_WOMAN = "0";
	
	final public static String DEFAULT_INVALID_UID_VALUE = "-1";
	
	/** 在线状态：在线 */
	public final static int LIVE_STATUS_ONLINE = 1;
	/** 在线状态：离线 */
	public final static int LIVE_STATUS_OFFLINE= 0;

	public String ex1;	
	public String ex10;
	public String ex11;
	public String ex12;
	public String ex13;
	public String ex14;
	public String ex15;

	// 好友备注信息等
	public String friendRemark = null;
	/**
	 * The friend fields start as null and are copied by doClone along with the profile fields.
	 */
	public String friendMobileNum = null;
	public String friendMoreDesc = null;
	public String friendPicFileName = null;

	public String latest_login_ip;
	public String latest_login_time;
	public String mustVersion4A;
	public String mustVersionDesc4A;
	public String maxFriend;
	public String nickname;

	public String register_time;
	public String user_mail;
	public String user_sex;
	public String user_uid;
	public String userAvatarFileName;
	public String userDesc;
	public String userType;
	public String whatsUp;

	/** 在线状态变化时被通知的观察者 */
	public  static transient Observer liveStatusChangeObs = null;
	
	/** 在线状态，默认为离线状态 */
	public int liveStatus = LIVE_STATUS_OFFLINE;
	
	/**
	 * Copied by doClone; BaseApp.getToken in MyApplication sends user_uid rather than this field.
	 */
	public String token = null;
	
	/**
	 * The observer is static, so one instance serves every entity; setting a new one replaces the
	 * previous one, and null turns notifications off.
	 */
	public static Observer getLiveStatusChangeObs() {
		return liveStatusChangeObs;
	}

	public static void setLiveStatusChangeObs(Observer liveStatusChangeObs) {
		RosterElementEntity.liveStatusChangeObs = liveStatusChangeObs;
	}
	
	/**
	 * Builds a fresh instance and fills it through doClone, without calling super.clone, so no
	 * CloneNotSupportedException can arise.
	 */
	@Override
	public Object clone()
	{
		RosterElementEntity re = new RosterElementEntity();
		
		return doClone(re);
	}
	
	/**
	 * Copies into the given target and returns it; a null target is returned as null with nothing
	 * copied. Because the status is copied through setLiveStatus, the shared observer is notified
	 * for the copy too.
	 */
	public RosterElementEntity doClone(RosterElementEntity re)
	{
		if(re!=null)
		{
			re.setEx1(this.ex1);
			re.setEx10(this.ex10);
			re.setEx11(this.ex11);
			re.setEx12(this.ex12);
			re.setEx13(this.ex13);
			re.setEx14(this.ex14);
			re.setEx15(this.ex15);
			re.setMustVersion4A(this.mustVersion4A);
			re.setMustVersionDesc4A(this.mustVersionDesc4A);
			re.setUserAvatarFileName(this.userAvatarFileName);
			re.setWhatsUp(this.whatsUp);
			re.setMaxFriend(this.maxFriend);
			re.setUserDesc(this.userDesc);
			re.setUserType(this.userType);
			re.setUser_uid(this.user_uid);
			re.setUser_mail(this.user_mail);
			re.setNickname(this.nickname);
			re.setUser_sex(this.user_sex);
			re.setRegister_time(this.register_time);
			re.setLatest_login_time(this.latest_login_time);
			re.setLiveStatus(this.liveStatus);
			re.setToken(this.token);
			
			// 好友备注名等信息
			re.setFriendRemark(this.friendRemark);
			re.setFriendMobileNum(this.friendMobileNum);
			re.setFriendMoreDesc(this.friendMoreDesc);
			re.setFriendPicFileName(this.friendPicFileName);
		}
		
		return re;
	}
	
	
	
	public String getEx1()
	{
		return ex1;
	}
	public String getEx10()
	{
		return ex10;
	}
	public Object getEx11()
	{
		return ex11;
	}
	public String getEx12()
	{
		return ex12;
	}
	public String getEx13()
	{
		return ex13;
	}
	public String getEx14()
	{
		return ex14;
	}
	public String getEx15()
	{
		return ex15;
	}

	public String getFriendRemark() {
		return friendRemark;
	}

	public String getFriendMobileNum() {
		return friendMobileNum;
	}

	public String getFriendMoreDesc() {
		return friendMoreDesc;
	}

	public String getFriendPicFileName() {
		return friendPicFileName;
	}

	public String getLatest_login_ip()
	{
		return latest_login_ip;
	}
	public String getLatest_login_time()
	{
		return latest_login_time;
	}
	/**
	 * 取得当前用户的实时在线状态.
	 * 
	 * @return
	 */
	public int getLiveStatus() {
		return liveStatus;
	}
	public String getMaxFriend()
	{
		return maxFriend;
	}
	public String getMustVersion4A()
	{
		return mustVersion4A;
	}
	public String getMustVersionDesc4A()
	{
		return mustVersionDesc4A;
	}
	/**
	 * 取出要在界面上显示的好友的昵称，规则是：
	 * 1）如果好友的“备注名”为空，则直接取出好友的昵称；
	 * 2）如果好友的“备注名”不为空，则取出该备注名。
	 * 
	 * @return 备注名为空时返回 {@link #getNickname()}，
	 *          反之返回 {@link #getFriendRemark()}
	 * @see #getNickname()
	 */
	public String getNickNameWithRemark()
	{
		// When StringUtils.isEmpty(remark, true) reports the remark as empty, the nickname is
		// returned instead, and the nickname may itself be null.
		return StringUtils.isEmpty(this.friendRemark, true)?this.nickname : this.friendRemark;
	}
	/**
	 * 取得好友的原始昵称（带备注名的显示名请调用 {@link #getNickNameWithRemark()}）.
	 *
	 * @return 返回好友的原始昵称
	 * @see #getNickNameWithRemark()
	 */
	public String getNickname()
	{
		return nickname;
	}
	public String getRegister_time()
	{
		return register_time;
	}
	public String getToken() {
		return token;
	}
	public String getUserAvatarFileName()
	{
		return userAvatarFileName;
	}
	public String getUserDesc()
	{
		return userDesc;
	}
	public String getUserType()
	{
		return userType;
	}
	public String getUser_mail()
	{
		return user_mail;
	}
	public String getUser_sex()
	{
		return user_sex;
	}
	public String getUser_uid()
	{
		return user_uid;
	}
	public String getWhatsUp()
	{
		return whatsUp;
	}

	/**
	 * 该user是否是男性？
	 * 
	 * @return true表示代表该user是男性，否则为false
	 */
	public boolean isMan()
	{
		// The constant is on the left, so a null user_sex gives false rather than a
		// NullPointerException.
		return SEX_MAN.equals(this.user_sex);
	}
	
	/**
	 * 取得当前用户是否在线.
	 * 
	 * @return true表示当前用户是在线状态，否则为离线状态
	 */
	public boolean isOnline()
	{
		// Only the value 1 counts as online; any other int reads as offline.
		return liveStatus == LIVE_STATUS_ONLINE;
	}
	
	/**
	 * 将该好友置为“离线”状态.
	 */
    public void offline()
    {
    	// Goes through setLiveStatus, so the shared observer is notified.
    	setLiveStatus(LIVE_STATUS_OFFLINE);
    }
    
    /**
     * 将该好友置为“在线”状态.
     */
    public void online()
    {
    	setLiveStatus(LIVE_STATUS_ONLINE);
    }
	public void setEx1(String ex1)
	{
		this.ex1 = ex1;
	}
	public void setEx10(String ex10)
	{
		this.ex10 = ex10;
	}
	public void setEx11(String ex11)
	{
		this.ex11 = ex11;
	}
	public void setEx12(String ex12)
	{
		this.ex12 = ex12;
	}
	public void setEx13(String ex13)
	{
		this.ex13 = ex13;
	}
	public void setEx14(String ex14)
	{
		this.ex14 = ex14;
	}
	public void setEx15(String ex15)
	{
		this.ex15 = ex15;
	}
	public void setFriendRemark(String friendRemark) {
		this.friendRemark = friendRemark;
	}

	public void setFriendMobileNum(String friendMobileNum) {
		this.friendMobileNum = friendMobileNum;
	}

	public void setFriendMoreDesc(String friendMoreDesc) {
		this.friendMoreDesc = friendMoreDesc;
	}

	public void setFriendPicFileName(String friendPicFileName) {
		this.friendPicFileName = friendPicFileName;
	}

	public void setLatest_login_ip(String latest_login_ip)
	{
		this.latest_login_ip = latest_login_ip;
	}
	public void setLatest_login_time(String latest_login_time)
	{
		this.latest_login_time = latest_login_time;
	}
	/**
	 * Assigns first and notifies second, so the observer reads the new status. It fires even when
	 * the status did not change; for example, nickname "Tom", online, uid "42" sends {"Tom", "1",
	 * "42"}. Returns this for chaining.
	 */
	public RosterElementEntity setLiveStatus(int liveStatus)
	{
		this.liveStatus = liveStatus;
		
		if(getLiveStatusChangeObs() != null){
			// 通知观察者在线状态已变化
			getLiveStatusChangeObs().update(null, new String[]{this.nickname, this.liveStatus+"", this.user_uid});
		}
		return this;
	}
	public void setMaxFriend(String maxFriend)
	{
		this.maxFriend = maxFriend;
	}
	public void setMustVersion4A(String mustVersion4A)
	{
		this.mustVersion4A = mustVersion4A;
	}
	public void setMustVersionDesc4A(String mustVersionDesc4A)
	{
		this.mustVersionDesc4A = mustVersionDesc4A;
	}
	/**
	 * 设置好友的原始昵称.
	 *
	 * @param nickname
	 * @return
	 */
	public RosterElementEntity setNickname(String nickname)
	{
		// Returns this for chaining, like the mail, sex and uid setters; the other setters return
		// void.
		this.nickname = nickname;
		return this;
	}
	public void setRegister_time(String register_time)
	{
		this.register_time = register_time;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserAvatarFileName(String userAvatarFileName)
	{
		this.userAvatarFileName = userAvatarFileName;
	}
	public void setUserDesc(String userDesc)
	{
		this.userDesc = userDesc;
	}
	public void setUserType(String userType)
	{
		this.userType = userType;
	}
	public RosterElementEntity setUser_mail(String user_mail)
	{
		this.user_mail = user_mail;
		return this;
	}
	public RosterElementEntity setUser_sex(String user_sex)
	{
		this.user_sex = user_sex;
		return this;
	}
	public RosterElementEntity setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
		return this;
	}
	public void setWhatsUp(String whatsUp)
	{
		this.whatsUp = whatsUp;
	}
	/**
	 * Returns the raw nickname, which may be null, rather than the remark shown by
	 * getNickNameWithRemark.
	 */
	@Override
	public String toString()
	{
		// 返回原始昵称，而不是带备注名的显示名
		return this.nickname;
	}


}
