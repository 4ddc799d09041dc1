/*
 * Describes one chat group as the server returns it, with every attribute held as a String. The
 * static isWorldChat test and the instance method myselfIsInGroup decide membership, and the world
 * channel counts as joined for everyone. update copies a fresher copy's data onto this instance in
 * place, so screens holding this object see the change without swapping references.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * 群组信息（由服务端返回）. gid 为 "-1" 的是"世界频道"（所有人都在其中）.
 */
public class GroupEntity implements Serializable
{
	/** 世界频道的群id */
	public static final String WORLD_CHAT_GID = "-1";

	private String g_id;
	private String g_name;
	private String g_owner_user_uid;
	private String g_owner_name;
	private String g_member_count;
	private String create_time;
	private String g_notice;
	private String g_notice_updateuid;
	private String g_notice_updatenick;
	private String g_notice_updatetime;
	/** 我在本群中的昵称（服务端按当前用户返回，为空表示我不在本群中） */
	private String nickname_ingroup;
	/** 我是否在本群中（"1" 表示在） */
	private String imIsInGroup;

	/**
	 * The constant is on the left of equals, so a null gid returns false instead of throwing.
	 */
	public static boolean isWorldChat(String gid)
	{
		return WORLD_CHAT_GID.equals(gid);
	}

	/** 我是否还在本群中. */
	public boolean myselfIsInGroup()
	{
		// For the world channel this is always true. Otherwise only the exact string "1" counts,
		// so null, "" or "0" all mean not in the group.
		return isWorldChat(g_id) || "1".equals(imIsInGroup);
	}

	/** 用另一份（更新的）信息覆盖本对象的内容. */
	public void update(GroupEntity g)
	{
		// A null source leaves this object unchanged. g_id is never copied, so the group's
		// identity stays the same and only its contents change.
		if (g == null)
			return;
		// Each field is overwritten even when the source value is null, so a partial update clears
		// the fields it lacks.
		g_name = g.g_name;
		g_owner_user_uid = g.g_owner_user_uid;
		g_owner_name = g.g_owner_name;
		g_member_count = g.g_member_count;
		create_time = g.create_time;
		g_notice = g.g_notice;
		g_notice_updateuid = g.g_notice_updateuid;
		g_notice_updatenick = g.g_notice_updatenick;
		g_notice_updatetime = g.g_notice_updatetime;
		nickname_ingroup = g.nickname_ingroup;
		imIsInGroup = g.imIsInGroup;
	}

	public String getG_id() { return g_id; }
	public void setG_id(String g_id) { this.g_id = g_id; }
	public String getG_name() { return g_name; }
	public void setG_name(String g_name) { this.g_name = g_name; }
	public String getG_owner_user_uid() { return g_owner_user_uid; }
	public void setG_owner_user_uid(String v) { this.g_owner_user_uid = v; }
	public String getG_owner_name() { return g_owner_name; }
	public void setG_owner_name(String v) { this.g_owner_name = v; }
	public String getG_member_count() { return g_member_count; }
	public void setG_member_count(String v) { this.g_member_count = v; }
	public String getCreate_time() { return create_time; }
	public void setCreate_time(String v) { this.create_time = v; }
	public String getG_notice() { return g_notice; }
	public void setG_notice(String v) { this.g_notice = v; }
	public String getG_notice_updateuid() { return g_notice_updateuid; }
	public void setG_notice_updateuid(String v) { this.g_notice_updateuid = v; }
	public String getG_notice_updatenick() { return g_notice_updatenick; }
	public void setG_notice_updatenick(String v) { this.g_notice_updatenick = v; }
	public String getG_notice_updatetime() { return g_notice_updatetime; }
	public void setG_notice_updatetime(String v) { this.g_notice_updatetime = v; }
	public String getNickname_ingroup() { return nickname_ingroup; }
	public void setNickname_ingroup(String v) { this.nickname_ingroup = v; }
	public String getImIsInGroup() { return imIsInGroup; }
	public void setImIsInGroup(String v) { this.imIsInGroup = v; }
}
