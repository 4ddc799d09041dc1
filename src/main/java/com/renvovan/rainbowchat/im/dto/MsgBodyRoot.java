/*
 * Defines the base of every chat body: type ty and content m, sent and received as JSON through
 * Gson. parseFromSender reads only these two fields, so a subclass body parsed here loses its
 * extra fields. toString emits the full JSON of the runtime class.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

import java.io.Serializable;

/** 所有聊天消息体的公共部分：消息内容 m 和内容类型 ty（见 {@link MsgType}），以 JSON 收发. */
public class MsgBodyRoot implements Serializable
{
	/**
	 * Defaults to the text type, so a body built without setting ty is treated as text.
	 */
	protected int ty = MsgType.TYPE_TEXT;
	protected String m;

	/** 解析对方发来的消息体 JSON（无效的 JSON 返回 null）. */
	public static MsgBodyRoot parseFromSender(String json)
	{
		try
		{
			// Malformed JSON throws inside Gson and is turned into null here, so callers must
			// check for null before reading ty or m.
			return new Gson().fromJson(json, MsgBodyRoot.class);
		} catch (Exception e)
		{
			return null;
		}
	}

	public int getTy() { return ty; }
	public void setTy(int ty) { this.ty = ty; }
	public String getM() { return m; }
	public void setM(String m) { this.m = m; }

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
