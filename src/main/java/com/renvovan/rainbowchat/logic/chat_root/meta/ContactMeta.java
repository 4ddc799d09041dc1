/*
 * Holds the uid and nickname of a contact-card message and rebuilds them from JSON with Gson. The
 * no-argument constructor and the setters leave either field null until it is set.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import com.google.gson.Gson;

import java.io.Serializable;

/** 名片消息（类型 7）的内容：被推荐用户的uid和昵称，以 JSON 存在消息文本中. */
public class ContactMeta implements Serializable
{
	private String uid;
	private String nickName;

	public ContactMeta()
	{
	}

	public ContactMeta(String uid, String nickName)
	{
		this.uid = uid;
		this.nickName = nickName;
	}

	public static ContactMeta fromJSON(String json)
	{
		// A new Gson is made on each call. Keys missing from the JSON leave their field null, and
		// malformed JSON throws instead of returning an object.
		return new Gson().fromJson(json, ContactMeta.class);
	}

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
}
