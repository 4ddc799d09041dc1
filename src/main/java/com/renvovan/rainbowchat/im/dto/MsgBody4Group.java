/*
 * Defines the group chat body, which reuses the guest body's sender, nickname and target fields
 * but puts the group id in t. It adds parentFp, the fingerprint shared by every member's copy of
 * one sent message. The factories build either user messages or system tips.
 */
package com.renvovan.rainbowchat.im.dto;

/** 群聊消息体：t 为群id，多带本条消息在发送方的指纹（群内各人收到的消息共用这个父指纹）. */
public class MsgBody4Group extends MsgBody4Guest
{
	/** 系统消息的发送者uid */
	public static final String SYSTEM_UID = "0";

	protected String parentFp;

	public static MsgBody4Group constructGroupChatMsgBody(int msgType, String srcUserUid, String srcNickName, String gid, String message, String parentFp)
	{
		MsgBody4Group b = new MsgBody4Group();
		b.ty = msgType;
		b.f = srcUserUid;
		b.nickName = srcNickName;
		b.t = gid;
		b.m = message;
		b.parentFp = parentFp;
		return b;
	}

	/** 群内的系统提示消息（类型 90）. */
	public static MsgBody4Group constructGroupSystenMsgBody(String gid, String tip)
	{
		// A system tip uses sender uid "0", an empty nickname, type TYPE_SYSTEAM$INFO (90) and a
		// null parentFp. For example, a tip for group 123 yields f = "0", t = "123" and m = the
		// tip text.
		return constructGroupChatMsgBody(MsgType.TYPE_SYSTEAM$INFO, SYSTEM_UID, "", gid, tip, null);
	}

	public String getParentFp() { return parentFp; }
	public void setParentFp(String parentFp) { this.parentFp = parentFp; }
}
