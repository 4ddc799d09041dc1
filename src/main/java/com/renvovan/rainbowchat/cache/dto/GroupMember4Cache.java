/*
 * Holds the cached basics of one group member: group id, user uid and nickname.
 */
package com.renvovan.rainbowchat.cache.dto;

import java.io.Serializable;

/** 群成员的基本信息（缓存中使用）. */
public class GroupMember4Cache implements Serializable
{
	/**
	 * The fields are protected so that subclasses such as GroupMemberEntity can read and write
	 * them directly.
	 */
	protected String g_id;
	protected String user_uid;
	protected String nickname;

	public String getG_id() { return g_id; }
	public void setG_id(String g_id) { this.g_id = g_id; }
	public String getUser_uid() { return user_uid; }
	public void setUser_uid(String user_uid) { this.user_uid = user_uid; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
}
