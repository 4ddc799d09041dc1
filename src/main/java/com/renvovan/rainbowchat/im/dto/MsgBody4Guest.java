/*
 * Defines the stranger (temp) chat body, which adds the sender's nickname and optional avatar file
 * name to the friend body. MsgBody4Group extends it in turn.
 */
package com.renvovan.rainbowchat.im.dto;

/** 临时聊天（陌生人）消息体：多带发送者昵称. */
public class MsgBody4Guest extends MsgBody4Friend
{
	protected String nickName;
	/** 发送者头像文件名（可为空） */
	protected String userAvatarFileName;

	/**
	 * The argument order differs from the friend factory (type comes first), and
	 * userAvatarFileName is left null.
	 */
	public static MsgBody4Guest constructGuestChatMsgBody(int msgType, String srcUserUid, String srcNickName, String friendUid, String message)
	{
		MsgBody4Guest b = new MsgBody4Guest();
		b.ty = msgType;
		b.f = srcUserUid;
		b.nickName = srcNickName;
		b.t = friendUid;
		b.m = message;
		return b;
	}

	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getUserAvatarFileName() { return userAvatarFileName; }
	public void setUserAvatarFileName(String userAvatarFileName) { this.userAvatarFileName = userAvatarFileName; }
}
