/*
 * Carries the body of an add-friend request command: the requester's uid, the target friend's uid
 * and a free-text description.
 */
package com.renvovan.rainbowchat.im.dto;

import java.io.Serializable;

/** 加好友请求指令（typeu 5）的内容. */
public class CMDBody4AddFriendRequest implements Serializable
{
	private String localUserUid;
	private String friendUserUid;
	private String desc;

	public String getLocalUserUid() { return localUserUid; }
	public void setLocalUserUid(String v) { this.localUserUid = v; }
	public String getFriendUserUid() { return friendUserUid; }
	public void setFriendUserUid(String v) { this.friendUserUid = v; }
	public String getDesc() { return desc; }
	public void setDesc(String v) { this.desc = v; }
}
