/*
 * Carries the body of the command that accepts or rejects a friend request. It holds the local
 * user's uid and nickname and the uid of the user who sent the request.
 */
package com.renvovan.rainbowchat.im.dto;

import java.io.Serializable;

/** 处理（同意或拒绝）加好友请求的指令（typeu 8 / 9）内容. */
public class CMDBody4ProcessFriendRequest implements Serializable
{
	private String localUserUid;
	private String localUserNickName;
	/**
	 * Identifies the user whose request is being answered, as opposed to the local user answering
	 * it.
	 */
	private String srcUserUid;

	public String getLocalUserUid() { return localUserUid; }
	public void setLocalUserUid(String v) { this.localUserUid = v; }
	public String getLocalUserNickName() { return localUserNickName; }
	public void setLocalUserNickName(String v) { this.localUserNickName = v; }
	public String getSrcUserUid() { return srcUserUid; }
	public void setSrcUserUid(String v) { this.srcUserUid = v; }
}
