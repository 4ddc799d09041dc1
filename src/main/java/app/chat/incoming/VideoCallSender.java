/*
 * Sends video-call signalling to one user through MessageSender. Start, end, cancel, answer and
 * reject each differ only in the integer passed last, with the caller's uid as the body and the
 * flag set to true, and each returns MessageSender's code unchanged.
 */
package app.chat.incoming;

import android.content.Context;

import app.call.MessageSender;

public class VideoCallSender
{
	public static int sendVideoCallStart(Context context, String to_user_id, String localUserUid, boolean forAnyChat, int local_user_id_anychat)
	{
		return MessageSender.sendMessage(context
				, to_user_id
				, localUserUid
				, true
				, 31);
	}
	
	public static int sendVideoCallEnd(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context
				, to_user_id
				, localUserUid
				, true
				, 35);
	}
	
	public static int sendVideoCallCancel(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context
				, to_user_id
				, localUserUid
				, true
				, 32);
	}
	
	public static int sendVideoCallAnswer(Context context, String to_user_id, String localUserUid, boolean forAnyChat, int local_user_id_anychat)
	{
		return MessageSender.sendMessage(context
				, to_user_id
				, localUserUid
				, true
				, 33);
	}
	
	public static int sendVideoCallReject(Context context, String to_user_id, String localUserUid, boolean forAnyChat, int local_user_id_anychat)
	{
		return MessageSender.sendMessage(context
				, to_user_id
				, localUserUid
				, true
				, 34);
	}
	
	/** 原样返回传入的消息。 */
	public static String echoOriginal(String originalMsg)
	{
		// Null in gives null out; the echo methods below behave the same way.
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoRaw(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoPlain(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoCopy(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoText(String originalMsg)
	{
		return originalMsg;
	}
}
