/*
 * Takes a message received from a friend and stores it, plays the alert, updates the recent-chat
 * list and notifies a listener. A recall command is handled on a separate early path instead. That
 * path uses RevokedMeta to rewrite the recalled message in the database and then in the in-memory
 * cache. handleIncomingJson parses a JSON body into its content and type and hands both to
 * handleIncomingMessage. handleRevokeMessage chooses the single-chat or group-chat message store
 * from a chatType code.
 */
package app.chat.incoming;

import android.content.Context;
import android.util.Log;

import app.chat.alert.Notifications;
import app.chat.alert.SoundPlayer;
import app.chat.ui.revoke.RevokeManager;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.util.Observer;

public class IncomingMessageHandler
{
	private static final String TAG = "a";

	/**
	 * ree is the sender's roster entry and may be null; when it is, nothing is saved and neither
	 * the notification nor the recent-chat list is touched, though the sound and the listener
	 * still run.
	 */
	public static void handleIncomingMessage(Context ctx, String fingerPrint, RosterElementEntity ree, String messageContent, long messageExtras, boolean playPromptAudio,
											 boolean showNotificationWhenAppNotFront, int msgType, Observer l)
	{
		// 【1】收到的是“消息撤回指令”，立即处理撤回逻辑：
		if (msgType == MsgType.TYPE_REVOKE)
		{
			if (ree == null)
				return;
			Log.i(TAG, "【这是消息撤回指令，马上处理撤回逻辑】 ==> msgType=" + msgType + "，fingerPrint = " + fingerPrint
								+ "，messageContent=" + messageContent);
			// Recall commands from this path always use chatType 0, which selects the one-to-one
			// message store.
			handleRevokeMessage(0, fingerPrint, ree.getUser_uid(), messageContent);

			// 构建message预览
			String msgContent = MessageExt.parseMessageContentPreview(ctx, messageContent, msgType);

			// 更新UI上的all聊天数据列表显示（更新数据源）
			MyApplication.from(ctx).getUserManager().getAlarmsProvider()
					.updateRecentChat(ctx, ree.getUser_uid(), ree.getNickNameWithRemark(), ree.getUserAvatarFileName(), msgContent, 0);

			// 处理完成，返回！
			return;
		}

		// The protocol fingerprint is set on the message before it is saved so that a later recall
		// command can find it by fingerprint.
		if (ree != null)
		{
			// 构造一个本地聊天消息的对象
			Message message = MessageExt.prepareChatMessageData_incoming(ree.getUser_uid(), ree.getNickNameWithRemark(), messageContent, ctx, messageExtras, msgType);
			// 设置协议层的消息指纹
			message.setFingerPrintOfProtocal(fingerPrint);
			// 保存该聊天消息
			MyApplication.from(ctx).getUserManager().getMessagesProvider().addMessage(ctx, ree.getUser_uid(), message);
		}

		// 播放提示声
		if (playPromptAudio)
		{
			SoundPlayer.playMessageSound(ctx);
		}

		// 构建消息的预览内容
		String msgTip = MessageExt.parseMessageContentPreview(ctx, messageContent, msgType);
		// 默认不在前台
		boolean isInForegroud = false;

		// 当前用户的聊天界面处于前台
		if (ree != null && MyApplication.from(ctx).getUserManager().getCurrentChattingUid() != null && MyApplication.from(ctx).getUserManager().getCurrentChattingUid().equals(ree.getUser_uid()))
		{
			isInForegroud = true;
		}
		// 当前用户聊天界面非前台（该收消息的用户当前不是和消息发送者的聊着的）
		else
		{
			// A notification appears only when that chat is not open, the caller asked for one and
			// the sender is known.
			if (showNotificationWhenAppNotFront && ree != null)
			{
				// 提示有新消息
				Notifications.showTextMessage(ctx, ree.getUser_uid(), ree.getNickNameWithRemark(), msgTip);
			}
		}

		// For example, a message from a user whose chat is not open stores unread 1 in the
		// recent-chat row, while one arriving in the open chat stores 0.
		final int unReadCount;

		// 若当前用户聊天界面不在前台
		if (!isInForegroud)
		{
			// 因为用户现在不在聊天界面，所以该消息在用户点击查看之前都是“未读”消息，所以未读数标记为1
			unReadCount = 1;
		} else
		{
			unReadCount = 0;
		}

		// 更新UI上的all聊天数据列表显示（更新数据源）
		if (ree != null)
		{
			MyApplication.from(ctx).getUserManager().getAlarmsProvider().updateRecentChat(ctx, ree.getUser_uid(), ree.getNickNameWithRemark(), ree.getUserAvatarFileName(), msgTip, unReadCount);
		}

		// 通知观察者有新消息到来（以便更新ui）
		if (l != null)
		{
			// The listener gets null for both arguments, so it must refresh from the providers
			// instead of reading the payload.
			l.update(null, null);
		}
	}

	/**
	 * 解析收到的JSON消息体，并交给 {@link #handleIncomingMessage} 处理.
	 *
	 * @param ctx
	 * @param fingerPrint              消息的指纹
	 * @param ree                      消息发送者的用户信息
	 * @param jsonStrOfTextMessage     消息体的JSON文本
	 * @param messageExtras            消息的时间戳
	 * @param playPromptAudio          是否播放提示声
	 * @param showNotificationWhenAppNotFront 聊天界面不在前台时是否显示通知
	 * @param l                        收到消息后要通知的观察者
	 */
	public static void handleIncomingJson(Context ctx, String fingerPrint, RosterElementEntity ree, String jsonStrOfTextMessage, long messageExtras,
										  boolean playPromptAudio, boolean showNotificationWhenAppNotFront, Observer l)
	{
		// 提取收到的消息中的文本字符串
		MsgBodyRoot mbr = MsgBodyRoot.parseFromSender(jsonStrOfTextMessage);
		// The message body is field M of the parsed root, and its type code is field Ty, which
		// decides whether the recall path runs.
		final String messageContent = mbr.getM();

		handleIncomingMessage(ctx, fingerPrint, ree, messageContent, messageExtras, playPromptAudio, showNotificationWhenAppNotFront, mbr.getTy(), l);
	}

	/**
	 * 保存收到的聊天消息.
	 *
	 * @param ctx
	 * @param fromUserUid
	 * @param entity
	 * @see Message
	 */
	public static Message saveChatMessage(Context ctx, String fromUserUid, Message entity)
	{
		MyApplication.from(ctx).getUserManager().getMessagesProvider().addMessage(ctx, fromUserUid, entity);
		return entity;
	}

	/**
	 * Reads the fingerprint of the recalled message from the JSON content, marks that message as
	 * recalled in the database, then updates the copy held in memory if one is found.
	 */
	public static void handleRevokeMessage(int chatType, String fpForRevokeCMD, String fromId, String messageContent)
	{
		RevokedMeta messageContentObj = RevokedMeta.fromJSON(messageContent);
		// A body that does not parse, or that has no target fingerprint, is logged and skipped
		// before anything is written.
		if (messageContentObj == null || messageContentObj.getFpForMessage() == null)
		{
			Log.w(TAG, "【消息撤回】被撤回消息时，正准备updateSQLiteForMessage等，但数据为空，messageContentObj=" + messageContentObj);
			return;
		}

		// 修改聊天(数据库)中的撤回消息内容
		long row = RevokeManager.updateDbForRevoke(chatType, messageContentObj.getFpForMessage(), messageContentObj);
		Log.i(TAG, "【消息撤回】被撤回消息时，updateSQLiteForMessage完成，影响row=" + row + "。(messageContentObj=" + messageContentObj
						+ "，fpForRevokeCmd=" + fpForRevokeCMD + ")");


		// 查找内存中被撤回的原消息
		Message originalMessage;
		// Codes 0 and 1 use the one-to-one message store and code 2 the group store; any other
		// code returns here, after the database update has already run.
		switch (chatType)
		{
			case 0:
			case 1:
				originalMessage = MyApplication.getInstance().getUserManager().getMessagesProvider().findMessage(fromId,
						messageContentObj.getFpForMessage());
				break;
			case 2:
				originalMessage = MyApplication.getInstance().getUserManager().getGroupMessagesProvider().findMessage(fromId,
						messageContentObj.getFpForMessage());
				break;
			default:
				Log.w(TAG, "【消息撤回】未知的chatType=" + chatType + ", processRevokeMessage_incoming无法继续！");
				return;
		}
		// When no copy is held in memory, only the database row has changed, and a warning is
		// logged.
		if (originalMessage != null)
		{
			// 更新内存中的缓存
			boolean isModelUpdateOK = RevokeManager.updateMessageForRevoke(messageContentObj, originalMessage, fpForRevokeCMD, messageContentObj.getFpForMessage());

			if (isModelUpdateOK)
			{
				Log.i(TAG, "【消息撤回】被撤回消息时，updateModelForMessage成功了。(messageContentObj=" + messageContentObj
								+ "，fpForRevokeCmd=" + fpForRevokeCMD + ")");
			} else
			{
				Log.w(TAG, "【消息撤回】被撤回消息时，updateModelForMessage失败了！(messageContentObj=" + messageContentObj
								+ "，originalMessage=" + originalMessage + "，fpForRevokeCmd=" + fpForRevokeCMD + ")");
			}
		} else
		{
			Log.w(TAG, "【消息撤回】被撤回消息时，正准备updateModelForMessage，但数据为空，originalMessage=null");
		}
	}

}
