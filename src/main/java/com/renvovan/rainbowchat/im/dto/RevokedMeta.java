/*
 * Holds the data of a message revocation as JSON: the fingerprint of the revoked message, who
 * revoked it, and whose message it was. The same JSON travels as the revoke command's content and
 * is stored locally in place of the revoked message. fromJSON and toJSON are the only conversion
 * path, and toString reuses toJSON.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 消息撤回指令（typeu 91 的消息内容，也是被撤回消息在本地存下的内容）：被撤回消息的指纹、撤回者、被撤回消息的发送者.
 */
public class RevokedMeta implements Serializable
{
	/** 被撤回消息的指纹（群聊中为父指纹） */
	private String fpForMessage;
	/** 撤回者的uid和昵称 */
	private String uid;
	private String nickName;
	/** 被撤回消息的发送者uid和昵称（撤回自已的消息时为空） */
	private String beUid;
	private String beNickName;

	/**
	 * Returns null instead of throwing when the stored or received text is not valid JSON for this
	 * class, so callers must null-check.
	 */
	public static RevokedMeta fromJSON(String json)
	{
		try
		{
			return new Gson().fromJson(json, RevokedMeta.class);
		} catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Serializes with a fresh Gson each call. Null fields such as beUid are left out of the
	 * output, which is Gson's default.
	 */
	public static String toJSON(RevokedMeta m)
	{
		return new Gson().toJson(m);
	}

	public String getFpForMessage() { return fpForMessage; }
	public void setFpForMessage(String v) { this.fpForMessage = v; }
	public String getUid() { return uid; }
	public void setUid(String v) { this.uid = v; }
	public String getNickName() { return nickName; }
	public void setNickName(String v) { this.nickName = v; }
	public String getBeUid() { return beUid; }
	public void setBeUid(String v) { this.beUid = v; }
	public String getBeNickName() { return beNickName; }
	public void setBeNickName(String v) { this.beNickName = v; }

	@Override
	public String toString()
	{
		// Returns the same JSON as toJSON, so logging this object shows exactly what is stored.
		return toJSON(this);
	}
}
