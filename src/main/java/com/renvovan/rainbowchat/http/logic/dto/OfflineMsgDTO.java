/*
 * Holds one offline message fetched from the server after login, covering sender, friend or group
 * target, content and timing. The class has only getters, so its fields can be filled only by
 * means outside it, such as a JSON mapper writing the fields directly.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/** 一条离线消息（登录后从服务端拉取）. */
public class OfflineMsgDTO implements Serializable
{
	/**
	 * chat_type is a String while msg_type is an int, so the two must be compared with different
	 * kinds of values.
	 */
	private String chat_type;
	private int msg_type;
	private String user_uid;
	private String friend_user_uid;
	private String nickName;
	private String group_id;
	private String group_name;
	private String msg_content;
	private String msg_content2;
	private String parent_fp;
	private String history_time2;

	public String getChat_type() { return chat_type; }
	public int getMsg_type() { return msg_type; }
	public String getUser_uid() { return user_uid; }
	public String getFriend_user_uid() { return friend_user_uid; }
	public String getNickName() { return nickName; }
	public String getGroup_id() { return group_id; }
	public String getGroup_name() { return group_name; }
	public String getMsg_content() { return msg_content; }
	public String getMsg_content2() { return msg_content2; }
	public String getParent_fp() { return parent_fp; }
	public String getHistory_time2() { return history_time2; }
}
