/*
 * Builds the app's status bar notifications, with one static method per event kind: group and temp
 * chat messages, friend request, add and rejection, group join, server error, text message, and
 * voice and video calls. Each method fills resource strings with MessageFormat and picks an icon.
 * It also picks an Intent from ActivityIntents for the screen to open on tap. It passes all of
 * these to NotificationHelper under the kind's fixed id constant. cancelAll clears every id the
 * class defines, so a new kind needs both a constant and a cancel line there.
 */
package app.chat.alert;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.ui.ActivityIntents;
import app.util.StringUtils;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.text.MessageFormat;

public class Notifications
{
	// 状态栏通知所用id
	public static final int NOTIFY_ID_ADD_FRIEND_REQUEST = 1;
	/**
	 * These ids name one notification per kind for later cancel calls. The value 8 is not used,
	 * and each constant must stay distinct so that cancelling one kind leaves the others.
	 */
	public static final int NOTIFY_ID_SERVER_ERROR = 2;
	public static final int NOTIFY_ID_FRIEND_ADDED = 3;
	public static final int NOTIFY_ID_FRIEND_REJECTED = 4;
	public static final int NOTIFY_ID_VIDEO_CALL = 5;
	public static final int NOTIFY_ID_MISC = 6;
	public static final int NOTIFY_ID_TEXT_MESSAGE = 7;
	public static final int NOTIFY_ID_VOICE_CALL = 9;

	public static final int NOTIFY_ID_TEMP_CHAT = 10;
	public static final int NOTIFY_ID_BBS_CHAT = 11;
	public static final int NOTIFY_ID_GROUP_JOINED = 12;

	/**
	 * 取消所有的系统通知。
	 */
	public static void cancelAll(Context context)
	{
		// When getSystemService gives no NotificationManager, cancelAll does nothing instead of
		// throwing.
		NotificationManager manager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		if (manager != null)
		{
			/*
			 * 调用系统服务的cancel方法取消通知
			 */
			manager.cancel(NOTIFY_ID_ADD_FRIEND_REQUEST);
			manager.cancel(NOTIFY_ID_SERVER_ERROR);
			manager.cancel(NOTIFY_ID_FRIEND_ADDED);
			manager.cancel(NOTIFY_ID_FRIEND_REJECTED);
			manager.cancel(NOTIFY_ID_VIDEO_CALL);
			manager.cancel(NOTIFY_ID_MISC);
			manager.cancel(NOTIFY_ID_TEXT_MESSAGE);
			manager.cancel(NOTIFY_ID_VOICE_CALL);

			// These three ids are cancelled along with the first eight, which covers all eleven
			// constants.
			manager.cancel(NOTIFY_ID_TEMP_CHAT);
			manager.cancel(NOTIFY_ID_BBS_CHAT);
			manager.cancel(NOTIFY_ID_GROUP_JOINED);
		}
	}

	/**
	 * isWordChat chooses between two text sets under the same BBS id. When true, it uses the bbs
	 * resource strings, with fromNickName and the preview as MessageFormat arguments. When false,
	 * it uses fixed group text with toGname as the title. Both cases open the group chat for toGid
	 * and toGname.
	 */
	public static void showChatMessage(Context context
			, boolean isWordChat, int msgType, String msg, String fromNickName
			, String toGid, String toGname)
	{
		// 并用该消息中的不同内容类型做String化
		String _messageStr = MessageExt.parseMessageContentPreview(context, msg,
				msgType);

		// An empty sender nickname marks the message as the local user's own, so the group text
		// drops the speaker prefix.
		boolean isSelf = StringUtils.isEmpty(fromNickName, true);

		String tickerText = isWordChat
				? context.getResources().getString(
				R.string.notification_bbs_text_chatting_message_ticker_text)
				: "收到1条群聊消息!";

		String infoContentTitle = isWordChat
				? context.getResources().getString(
				R.string.notification_bbs_text_chatting_message_info_title)
				: toGname;

		// For a group message, fromNickName "Bob" and preview "hi" give "Bob 说:hi", while an empty
		// nickname gives just "hi".
		String infoContentText = isWordChat
				? MessageFormat.format(
				context.getResources().getString(
						R.string.notification_bbs_text_chatting_message_info_text), fromNickName,
				_messageStr)
				: (isSelf ? "" : fromNickName + " 说:") + _messageStr;

		// cancelIfExist and useDefaultNotificationSound are both true here, as in every method
		// except showTextMessage.
		NotificationHelper.showNotification(NOTIFY_ID_BBS_CHAT, context
				, ActivityIntents.buildGroupChatIntent(context, toGid, toGname)
				, R.drawable.main_alarms_bbschat_message_icon
				, tickerText, infoContentTitle, infoContentText
				, true, true);
	}

	/**
	 * 显示1条临时会话聊天消息通知。
	 */
	public static void showTempChatMessage(Context context, int msgType, String msg
			, String fromUid, String fromNickName)
	{
		// 并用该消息中的不同内容类型做String化
		String _messageStr = MessageExt.parseMessageContentPreview(context, msg,
				msgType);

		// Tapping opens the temp chat with the sender. The sender's nickname and the parsed
		// preview fill {0} and {1} of the content text.
		NotificationHelper.showNotification(NOTIFY_ID_TEMP_CHAT, context
				, ActivityIntents.buildTempChatIntent(context, fromUid, fromNickName)
				, R.drawable.main_alarms_tenpchat_message_icon
				, context.getResources().getString(
				R.string.notification_temp_text_chatting_message_ticker_text)
				, context.getResources().getString(
				R.string.notification_temp_text_chatting_message_info_title)
				, MessageFormat.format(
						context.getResources().getString(
						R.string.notification_temp_text_chatting_message_info_text),
						fromNickName, _messageStr)
				, true, true);
	}

	/**
	 * The rejecting user's nickname fills both the ticker and the content text. userInfoFromServer
	 * must not be null, since getNickname is called on it directly and it is also handed to the
	 * friend info Intent.
	 */
	public static void showAddFriendRejected(Context context, RosterElementEntity userInfoFromServer)
	{
		NotificationHelper.showNotification(NOTIFY_ID_FRIEND_REJECTED, context
				, ActivityIntents.buildFriendInfoIntent(context, userInfoFromServer)
				, R.drawable.main_alarms_sns_addfriendreject2r_message_icon
				, MessageFormat.format(context.getResources().getString(
						R.string.notification_sns_add_friend_reject_ticker_text),
				userInfoFromServer.getNickname())
				, context.getResources().getString(
				R.string.notification_sns_add_friend_reject_info_title)
				, MessageFormat.format(
						context.getResources().getString(
						R.string.notification_sns_add_friend_reject_info_text),
				userInfoFromServer.getNickname())
				, true, true);
	}

	/**
	 * Tapping opens the friend request screen built from srcUserInfo, whose nickname fills the
	 * ticker and the content text.
	 */
	public static void showAddFriendRequest(Context context, RosterElementEntity srcUserInfo)
	{
		NotificationHelper.showNotification(NOTIFY_ID_ADD_FRIEND_REQUEST, context
				, ActivityIntents.buildFriendReqProcessIntent(context, srcUserInfo)
				, R.drawable.main_alarms_sns_addfriendrequest_message_icon
				, MessageFormat.format(context.getResources().getString(
								R.string.notification_sns_add_friend_reauest_ticker_text),
						srcUserInfo.getNickname())
				, context.getResources().getString(
				R.string.notification_sns_add_friend_reauest_info_title)
				, MessageFormat.format(
						context.getResources().getString(
						R.string.notification_sns_add_friend_reauest_info_text),
						srcUserInfo.getNickname())
				, true, true);

	}

	/**
	 * The tap target is an empty Intent naming no screen, and errorMsg is shown as the content
	 * text without formatting.
	 */
	public static void showServerError(Context context, String errorMsg)
	{
		NotificationHelper.showNotification(NOTIFY_ID_SERVER_ERROR, context
				, new Intent()
				, R.drawable.main_alarms_system_message_icon
				, context.getResources().getString(
				R.string.notification_sns_add_friend_response_from_server_error_ticker_text)
				, context.getResources().getString(
				R.string.notification_sns_add_friend_response_from_server_error_info_title)
				, errorMsg
				, true, true);
	}

	/**
	 * The group text is built by concatenation, not from resources. For example, groupName "Team"
	 * gives the ticker 您已加入群聊"Team".
	 */
	public static void showGroupJoined(Context context, String groupName, String groupId)
	{
		NotificationHelper.showNotification(NOTIFY_ID_GROUP_JOINED, context
				, ActivityIntents.buildGroupChatIntent(context, groupId, groupName)
				, R.drawable.main_alarms_sns_addgroupok_cmd_icon
				, "您已加入群聊\"" + groupName + "\""
				, "已加入群聊"
				, "您已加入群聊\"" + groupName + "\"，点击进入..."
				, true, true);
	}

	/**
	 * Tapping opens the chat with the new friend by friendUID. newFriendNickName is the only
	 * MessageFormat argument in both the ticker and the text.
	 */
	public static void showFriendAdded(Context context, String newFriendNickName
			, String friendUID)
	{
		NotificationHelper.showNotification(NOTIFY_ID_FRIEND_ADDED, context
				, ActivityIntents.buildFriendChatIntent(context, friendUID)
				, R.drawable.main_alarms_sns_addfriendok_message_icon
				, MessageFormat.format(context.getResources().getString(
						R.string.notification_sns_add_friend_success_ticker_text),
						newFriendNickName)
				, context.getResources().getString(
				R.string.notification_sns_add_friend_success_info_title)
				, MessageFormat.format(
						context.getResources().getString(
						R.string.notification_sns_add_friend_success_info_text),
						newFriendNickName)
				, true, true);
	}

	/**
	 * Unlike the video call, the voice call opens a chat Intent built with true and the current
	 * time in milliseconds, read when the notification is posted.
	 */
	public static void showVoiceCallRequest(Context context, String friendUID
			, String friendNickName)
	{
		NotificationHelper.showNotification(NOTIFY_ID_VOICE_CALL, context
				, ActivityIntents.buildFriendChatWithCallIntent(context,
						friendUID, true, System.currentTimeMillis())
				, R.drawable.main_alarms_chat_opr_realtime_voice_icon
				, MessageFormat.format(context.getResources().getString(
						R.string.notification_real_time_chat_request_ticker_text),
						friendNickName)
				, context.getResources().getString(
				R.string.notification_real_time_chat_request_info_title)
				, MessageFormat.format(
						context.getResources().getString(
						R.string.notification_real_time_chat_request_info_text),
						friendNickName)
				, true, true);
	}

	/**
	 * The ticker gets both the nickname and the message as arguments, and the title gets the
	 * nickname. The message is used as given and is not run through parseMessageContentPreview.
	 * The final false turns off the default sound.
	 */
	public static void showTextMessage(Context context, String friendUID
			, String friendNickName
			, String message)
	{
		NotificationHelper.showNotification(NOTIFY_ID_TEXT_MESSAGE, context
				, ActivityIntents.buildFriendChatIntent(context, friendUID)
				, R.drawable.main_alarms_chat_message_icon
				, MessageFormat.format(context.getResources().getString(
						R.string.notification_text_chatting_message_ticker_text),
						friendNickName, message)
				, MessageFormat.format(
						context.getResources().getString(
						R.string.notification_text_chatting_message_info_title),
						friendNickName)
				, message
				, true, false);
	}

	/**
	 * The video call request opens the plain friend chat Intent, and the nickname is the only
	 * MessageFormat argument.
	 */
	public static void showVideoCallRequest(Context context, String friendUID
			, String friendNickName)
	{
		NotificationHelper.showNotification(NOTIFY_ID_VIDEO_CALL, context
				, ActivityIntents.buildFriendChatIntent(context, friendUID)
				, R.drawable.main_alarms_chat_opr_realtime_video_icon
				, MessageFormat.format(context.getResources().getString(
						R.string.notification_video_and_voice_chat_request_ticker_text),
						friendNickName)
				, context.getResources().getString(
				R.string.notification_video_and_voice_chat_request_info_title)
				, MessageFormat.format(context
								.getResources()
								.getString(
										R.string.notification_video_and_voice_chat_request_info_text),
						friendNickName)
				, true, true);
	}
}
