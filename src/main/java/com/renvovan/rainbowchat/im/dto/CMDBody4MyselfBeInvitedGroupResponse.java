/*
 * Carries the body of the notification that the local user was invited into a group: the group's
 * id and name plus a nickname.
 */
package com.renvovan.rainbowchat.im.dto;

import java.io.Serializable;

/** 我被邀请进群的通知（typeu 46）内容. */
public class CMDBody4MyselfBeInvitedGroupResponse implements Serializable
{
	private String g_id;
	private String g_name;
	private String initveBeNickName;

	public String getG_id() { return g_id; }
	public String getG_name() { return g_name; }
	public String getInitveBeNickName() { return initveBeNickName; }
}
