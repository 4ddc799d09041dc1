/*
 * Adds UI selection state, an avatar file name and the in-group nickname to the cached
 * group-member basics, so member pickers can mark chosen rows.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import com.renvovan.rainbowchat.cache.dto.GroupMember4Cache;

/** 群成员信息（由服务端返回），界面上可被选中. */
public class GroupMemberEntity extends GroupMember4Cache
{
	/**
	 * A UI-only flag that is false on creation and toggled by the member picker, not by the
	 * server.
	 */
	private boolean selected = false;
	private String userAvatarFileName;
	/** 该成员在群内的昵称（可为空） */
	private String nickname_ingroup;

	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public String getUserAvatarFileName() { return userAvatarFileName; }
	public void setUserAvatarFileName(String v) { this.userAvatarFileName = v; }
	public String getNickname_ingroup() { return nickname_ingroup; }
	public void setNickname_ingroup(String v) { this.nickname_ingroup = v; }
}
