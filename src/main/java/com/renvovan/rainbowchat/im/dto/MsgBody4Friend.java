/*
 * Defines the one-to-one chat message body, adding sender f and receiver t to the inherited
 * content m and type ty.
 */
package com.renvovan.rainbowchat.im.dto;

/** 好友聊天消息体：发送者 f、接收者 t. */
public class MsgBody4Friend extends MsgBodyRoot
{
	protected String f;
	protected String t;

	/**
	 * Fills all four fields directly and returns the new body, so callers need no setters. Note
	 * that receiver t is the second argument.
	 */
	public static MsgBody4Friend constructFriendChatMsgBody(String srcUserUid, String friendUid, String message, int msgType)
	{
		MsgBody4Friend b = new MsgBody4Friend();
		b.f = srcUserUid;
		b.t = friendUid;
		b.m = message;
		b.ty = msgType;
		return b;
	}

	public String getF() { return f; }
	public void setF(String f) { this.f = f; }
	public String getT() { return t; }
	public void setT(String t) { this.t = t; }
}
