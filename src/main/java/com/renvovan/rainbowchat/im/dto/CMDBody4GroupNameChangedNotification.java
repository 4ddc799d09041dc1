/*
 * Carries the body of a group-renamed notification: the group id, its new name, the uid of whoever
 * changed it, and display text.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

import java.io.Serializable;

/** 群名被修改的通知（typeu 51）内容. */
public class CMDBody4GroupNameChangedNotification implements Serializable
{
	private String gid;
	private String nnewGroupName;
	private String changedByUid;
	private String notificationContent;

	public String getGid() { return gid; }
	public String getNnewGroupName() { return nnewGroupName; }
	public String getChangedByUid() { return changedByUid; }
	public String getNotificationContent() { return notificationContent; }

	@Override
	public String toString()
	{
		// Builds a fresh Gson and serializes all four fields, so the log output matches the JSON
		// wire form.
		return new Gson().toJson(this);
	}
}
