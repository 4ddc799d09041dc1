/*
 * Sends outgoing friend-chat messages and fixed-type control messages through MessageSender, and
 * turns some incoming payloads into objects. Each typed chat send wraps the caller's Observer in a
 * success Observer and passes a string body to the private sendChatMessage. sendChatMessage checks
 * the body and the recipient's roster entry on the calling thread, then sends on an AsyncTask
 * worker. Back on the main thread, it fires the success Observer only when the send returned 0.
 * Text, gift, location and contact sends make their own fingerprint and save the outgoing record
 * on success; the other chat sends take the fingerprint from the caller and save nothing here.
 */
package app.chat.incoming;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.call.MessageSender;

import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 聊天消息发送辅助类。
 */
public class ChatMessageSender
{
	/**
	 * Used as the Log.e tag when sendChatMessage reports a failed send, and returned by getTag.
	 */
	private final static String tag = "b";
	
	public static String getTag()
	{
		return tag;
	}
	
	/**
	 * 向服务器提交【文本】消息给指定用户，发送成功后保存该消息记录。
	 * 
	 * @param context
	 * @param toUid 消息接收者的uid
	 * @param message 消息内容
	 * @param chatMessageEvent 发送成功后的回调，可为null
	 */
	public static void sendTextMessage(final Activity context,  String toUid, String message, final Observer chatMessageEvent)
	{
		// Generated once, before the Observer is built, so the sent message and the record saved
		// in the callback carry the same fingerprint.
		String fp = Protocal.genFingerPrint();
		// Runs on the main thread from onPostExecute, and only after a send that returned 0; the
		// record is saved before the caller is notified, so the caller's Observer runs after
		// saveChatMessage has returned.
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				// 保存消息记录
				IncomingMessageHandler.saveChatMessage(context, toUid, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fp));
				
				// The caller's Observer is optional and, when given, is called with null for both
				// the Observable and the data.
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};
		// If message is null or empty, sendChatMessage returns at once, so nothing is sent, saved
		// or notified.
		sendChatMessage(context, MsgType.TYPE_TEXT, toUid, message, fp, sucessEvent);
	}

	/**
	 * 向服务器提交【收礼】消息给指定用户，发送成功后保存该消息记录。
	 * 
	 * @param context
	 * @param toUid
	 * @param giftIdent 礼物标识
	 * @param chatMessageEvent
	 */
	public static void sendGiftForGetMessage(final Activity context, String toUid, final String giftIdent, final Observer chatMessageEvent)
	{
		String fp = Protocal.genFingerPrint();
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				// 保存消息记录
				IncomingMessageHandler.saveChatMessage(context, toUid, MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$GET(giftIdent, fp));
				
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};

		// The gift identifier itself is the message body, so an empty giftIdent makes
		// sendChatMessage return without sending.
		sendChatMessage(context, MsgType.TYPE_GIFT$GET, toUid, giftIdent, fp, sucessEvent);
	}
	
	/**
	 * 向服务器提交送出礼物消息给指定用户，发送成功后保存该消息记录。
	 * 
	 * @param context
	 * @param toUid
	 * @param giftIdent 礼物标识
	 * @param chatMessageEvent
	 */
	public static void sendGiftForSendMessage(final Activity context, String toUid, final String giftIdent, final Observer chatMessageEvent)
	{
		String fp = Protocal.genFingerPrint();
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				// 保存消息记录
				IncomingMessageHandler.saveChatMessage(context, toUid, MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$SEND(giftIdent, fp));
				
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};
		// Same flow as the get-gift send, differing only in the message type and the record
		// factory used on success.
		sendChatMessage(context, MsgType.TYPE_GIFT$SEND, toUid, giftIdent, fp, sucessEvent);
	}

	/**
	 * 向服务器提交【图片】消息给指定用户。
	 * 
	 * @param activity
	 * @param friendUID
	 * @param imageFileName 要发送的图片文件名
	 * @param fingerPrint 消息指纹
	 * @param chatMessageEvent
	 */
	public static void sendImageMessage(final Activity activity, final String friendUID, final String imageFileName, final String fingerPrint, final Observer chatMessageEvent)
	{	
		// No record is saved here: the body is only the image file name, and the fingerprint is
		// supplied by the caller.
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};
		sendChatMessage(activity, MsgType.TYPE_IMAGE, friendUID, imageFileName, fingerPrint, sucessEvent);
	}

	/**
	 * 向服务器提交【语音】消息给指定用户。
	 * 
	 * @param activity
	 * @param friendUID
	 * @param voiceFileName 要发送的语音文件名
	 * @param fingerPrint 消息指纹
	 * @param chatMessageEvent
	 */
	public static void sendVoiceMessage(final Activity activity, final String friendUID, final String voiceFileName, final String fingerPrint, final Observer chatMessageEvent){
		
		// As with images, the body is just the file name and the success step only forwards to the
		// caller's Observer.
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};
		
		sendChatMessage(activity, MsgType.TYPE_VOICE, friendUID, voiceFileName, fingerPrint, sucessEvent);
	}

	/**
	 * 向服务器提交【位置】消息给指定用户，发送成功后保存该消息记录。
	 * 
	 * @param context
	 * @param toUid
	 * @param location
	 * @param chatMessageEvent
	 */
	public static void sendLocationMessage(final Activity context, String toUid, final LocationMeta location, final Observer chatMessageEvent)
	{
		String fp = Protocal.genFingerPrint();
		
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				// 保存消息记录
				IncomingMessageHandler.saveChatMessage(context, toUid, MessageExt.createChatMsgEntity_OUTGO_LOCATION(location, fp));
				
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};

		// The location goes out as its Gson JSON form, while the saved record is built from the
		// object itself. Gson turns a null location into the non-empty string "null", which passes
		// the empty check in sendChatMessage.
		sendChatMessage(context, MsgType.TYPE_LOCATION, toUid, new Gson().toJson(location), fp, sucessEvent);
	}

	/**
	 * 向服务器提交【文件】消息给指定用户。
	 * 
	 * @param activity
	 * @param friendUID
	 * @param content 文件信息
	 * @param fingerPrint
	 * @param chatMessageEvent
	 */
	public static void sendDocumentMessage(final Activity activity, final String friendUID, final FileMeta content, final String fingerPrint, final Observer chatMessageEvent)
	{
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};

		// The FileMeta is sent as Gson JSON, and the fingerprint comes from the caller, so any
		// record the caller keeps for this file must use the same value.
		sendChatMessage(activity, MsgType.TYPE_FILE, friendUID, new Gson().toJson(content), fingerPrint, sucessEvent);
	}
	
	/**
	 * 向服务器提交【短视频】消息给指定用户。
	 * 
	 * @param activity
	 * @param friendUID
	 * @param content 短视频文件信息
	 * @param fingerPrint
	 * @param chatMessageEvent
	 */
	public static void sendShortVideoMessage(final Activity activity, final String friendUID, final FileMeta content, final String fingerPrint, final Observer chatMessageEvent)
	{
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};
		// Same as the file send except for the short-video message type.
		sendChatMessage(activity, MsgType.TYPE_SHORTVIDEO, friendUID, new Gson().toJson(content), fingerPrint, sucessEvent);
	}

	/**
	 * 向服务器提交【撤回】消息给指定用户。
	 * 
	 * @param activity
	 * @param fingerPrint 本条"撤回"消息本身的消息指纹
	 * @param friendUID
	 * @param content 撤回信息
	 * @param chatMessageEvent
	 */
	public static void sendRevokeMessage(final Activity activity, String fingerPrint
			, final String friendUID, final RevokedMeta content, final Observer chatMessageEvent)
	{
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};
		// The details of what is revoked travel only inside the RevokedMeta JSON body; nothing is
		// saved or removed locally here.
		sendChatMessage(activity, MsgType.TYPE_REVOKE, friendUID, new Gson().toJson(content), fingerPrint, sucessEvent);
	}

	/**
	 * 向服务器提交【通讯录】消息给指定用户，发送成功后保存该消息记录。
	 * 
	 * @param context
	 * @param toUid
	 * @param contact
	 * @param chatMessageEvent
	 */
	public static void sendContactMessage(final Activity context, final String toUid, final ContactMeta contact, final Observer chatMessageEvent)
	{
		final String fp = Protocal.genFingerPrint();
		Observer sucessEvent = new Observer() 
		{
			@Override
			public void update(Observable observable, Object data) 
			{
				// 保存消息记录
				IncomingMessageHandler.saveChatMessage(context, toUid, MessageExt.createChatMsgEntity_OUTGO_CONTACT(contact, fp));
				
				if(chatMessageEvent != null)
					chatMessageEvent.update(null, null);
			}
		};
		// The contact goes out as Gson JSON, and fp is shared with the record saved in the success
		// Observer.
		sendChatMessage(context, MsgType.TYPE_CONTACT, toUid, new Gson().toJson(contact), fp,  sucessEvent);
	}
	
	/**
	 * 向服务器提交【添加好友】请求。
	 * 
	 * @param context
	 * @param arm
	 * @return
	 */
	public static int sendAddFriendRequest(Context context, CMDBody4AddFriendRequest arm)
	{
		// Addressed to the literal target "0" rather than a user, with the request as Gson JSON.
		// The int from MessageSender is returned unchanged; sendChatMessage treats 0 from
		// MessageSender as success.
		return MessageSender.sendMessage(context, "0", new Gson().toJson(arm), true, 5);
	}

	/**
	 * 请求添加好友。
	 * 
	 * @param context
	 * @param friendUid 好友的uid
	 * @param saySomethingToHim 对好友说的话
	 * @return
	 */
	public static int requestAddFriend(Context context, String friendUid, String saySomethingToHim)
	{
		CMDBody4AddFriendRequest arm = new CMDBody4AddFriendRequest();
		// Requires a loaded local user: the uid comes from getLocalUserInfo(), and a null there
		// ends in a NullPointerException.
		arm.setLocalUserUid(MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid());
		arm.setFriendUserUid(friendUid); 
		arm.setDesc(saySomethingToHim);
		return ChatMessageSender.sendAddFriendRequest(context, arm);
	}
	
	/**
	 * 发送"处理添加好友"的消息给"服务器"。
	 * 
	 * @param context
	 * @param pfrm
	 * @return
	 */
	public static int sendProcessFriendRequest(Context context, CMDBody4ProcessFriendRequest pfrm)
	{
		// Same "0" target and JSON body as sendProcessFriendResult; the two differ only in the
		// final integer passed to MessageSender.
		return MessageSender.sendMessage(context, "0", new Gson().toJson(pfrm), true, 8);		
	}

	/**
	 * 发送"处理添加好友"的结果消息。
	 * 
	 * @param context
	 * @param pfrm
	 * @return
	 */
	public static int sendProcessFriendResult(Context context, CMDBody4ProcessFriendRequest pfrm)
	{
		return MessageSender.sendMessage(context, "0", new Gson().toJson(pfrm), true, 9);		
	}
	
	/**
	 * 发送【好友聊天消息】给服务器。
	 * 
	 * @param context
	 * @param user_id 好友的uid
	 * @param message 消息主体
	 * @param fingerPrint 消息的唯一指纹
	 * @return 发送成功返回0
	 */
	public static int sendFriendChatMessage(Context context, String user_id, MsgBody4Friend message, String fingerPrint)
	{
		// Uses sendMessageWithFingerPrint so the caller's fingerprint is attached to the
		// MsgBody4Friend JSON sent to user_id.
		return MessageSender.sendMessageWithFingerPrint(context, user_id, new Gson().toJson(message), true, fingerPrint, 3);
	}
	
	/**
	 * The call-signalling sends below each address to_user_id with the local uid as the whole
	 * body. They differ only in the integer passed as the last argument, and return
	 * MessageSender's code unchanged.
	 */
	public static int sendCallInvite(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context, to_user_id, localUserUid, true, 14);
	}
	
	public static int sendCallAccept(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context, to_user_id, localUserUid, true, 16);
	}

	public static int sendCallReject(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context, to_user_id, localUserUid, true, 15);
	}
	
	public static int sendCallHangup(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context, to_user_id, localUserUid, true, 18);
	}

	public static int sendCallBusy(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context, to_user_id, localUserUid, true, 19);
	}
	
	public static int sendCallCancel(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context, to_user_id, localUserUid, true, 20);
	}
	
	public static int sendCallTimeout(Context context, String to_user_id, String localUserUid)
	{
		return MessageSender.sendMessage(context, to_user_id, localUserUid, true, 17);
	}
	
	/**
	 * Logs the uid to standard output and returns it unchanged; parseOnlineNotice does the same
	 * with a different log line.
	 */
	public static String parseOfflineNotice(String msg)
	{
		System.out.println("!!!!!!!!!!!!《《收到用户" + msg + "的下线通知！");
		return msg;
	}
	
	public static String parseOnlineNotice(String msg)
	{
		System.out.println("!!!!!!!!!!!!》》收到用户" + msg + "的上线通知！");
		return msg;
	}
	
	/**
	 * Gson returns null for a null or empty originalMsg, and throws JsonSyntaxException for
	 * malformed JSON.
	 */
	public static RosterElementEntity parseAddFriendRequest(String originalMsg)
	{
		System.out.println("!!!!!!收到服务端转发的加好友请求：" + originalMsg);
		return new Gson().fromJson(originalMsg, RosterElementEntity.class);
	}
	
	/**
	 * Same parsing as parseAddFriendRequest; only the log text differs, as in parseNewFriendAdded.
	 */
	public static RosterElementEntity parseAddFriendRejected(String originalMsg)
	{
		System.out.println("!!!!!!收到服务端发过来的好加友被拒信息：" + originalMsg);
		return new Gson().fromJson(originalMsg, RosterElementEntity.class);
	}
	
	public static RosterElementEntity parseNewFriendAdded(String originalMsg)
	{
		System.out.println("!!!!!!收到服务端发过来的新好友信息：" + originalMsg);
		return new Gson().fromJson(originalMsg, RosterElementEntity.class);
	}
	
	/**
	 * 向服务器提交聊天消息给指定好友。
	 * 
	 * @param context context
	 * @param messageType 发送的具体聊天消息的类型
	 * @param friendUid 接收者uid
	 * @param content 聊天消息内容，为空时不发送
	 * @param fingerPrint 消息要使用的指纹
	 * @param sucessEvent 发送成功后的回调事件对象，可为null
	 */
	private static void sendChatMessage(final Activity context, final int messageType, final String friendUid
			, final String content, final String fingerPrint, Observer sucessEvent){
		// 不发送空消息
		if(content == null || content.length() <= 0)
			return;

		// 获得对方实例
		final RosterElementEntity friendEntity = MyApplication.from(context).getUserManager().getRosterCache().getRosterEntityByUid(friendUid);
		// Only uids found in the local roster cache can receive chat messages; otherwise a long
		// warning toast is shown and the success Observer never runs.
		if(friendEntity == null){
			WidgetUtils.showToastLong(context, "ID:"+friendUid+" is not your lover, please check it!", WidgetUtils.ToastType.WARN);
			return;
		}
		// The checks above run on the calling thread; only the network send moves to a worker, and
		// onPostExecute returns to the main thread for the toast, callback and alarm.
		AsyncTask<Object, Integer, Integer> asyncTask = new AsyncTask<Object, Integer, Integer>()
		{
			// Set in doInBackground and read in onPostExecute; AsyncTask runs doInBackground to
			// completion before onPostExecute.
			private Observer callback = null;
			
			@Override
			public Integer doInBackground(Object... params)
			{
				// params comes from execute(sucessEvent), so params[0] may be null and callback
				// then stays null.
				if(params != null){
					callback = (Observer)params[0];
				}

				// The body combines the local uid, the recipient uid, the string content and the
				// message type, and is sent to the roster entry's uid.
				MsgBody4Friend dm = MsgBody4Friend.constructFriendChatMsgBody(MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid(), friendUid, content, messageType);
				
				int code = sendFriendChatMessage(context
						, friendEntity.getUser_uid(), dm, fingerPrint);

				return code;
			}
			
			@Override
			public void onPostExecute(Integer code)
			{
				// 0 is the success code of sendFriendChatMessage. The success step runs first,
				// then a message alarm for this recipient is added with the sent content and type.
				if(code == 0){

					if(callback != null)
						callback.update(null, null);
					MyApplication.from(context).getUserManager().getAlarmsProvider().addMessageAlarm(context, friendEntity.getUser_uid(), friendEntity.getNickNameWithRemark(), friendEntity.getUserAvatarFileName(), content, messageType);
				}
				else{
					// Any nonzero code is logged under tag and shown as an error toast. The
					// success Observer is skipped, so no record is saved for text, gift, location
					// or contact sends.
					Log.e(tag, "网络发送数据失败，错误码：code="+code);
					WidgetUtils.showToast(context, context.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
				}
			}
		};
		// AsyncTask requires execute to be called on the main thread, and sucessEvent reaches
		// doInBackground as params[0].
		asyncTask.execute(sucessEvent);
	}
	
	/** 原样返回传入的消息。 */
	public static String echoPlainMsg(String originalMsg)
	{
		// Null passes through as null, and unlike the parse methods nothing is logged; the echo
		// methods below behave the same way.
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoNoticeMsg(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoInputMsg(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoOriginalMsg(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoRawMsg(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoCopyMsg(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoTextMsg(String originalMsg)
	{
		return originalMsg;
	}
	
	/** 原样返回传入的消息。 */
	public static String echoContentMsg(String originalMsg)
	{
		return originalMsg;
	}
}
