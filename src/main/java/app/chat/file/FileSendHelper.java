/*
 * Sends a file into a friend, temporary or group chat. send checks the file, computes its MD5 in a
 * ProgressTask, then hands over to sendFileMessage. That method stores an outgoing message under a
 * new fingerprint and starts FileSender.uploadBigFile. When the upload observer fires, it sends
 * the file message through the sender for that chat type. The shared fingerprint ties the stored
 * message to the one sent.
 */
package app.chat.file;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.AppConstants;
import app.chat.guest.GuestChatSender;
import app.chat.guest.GuestMessageHandler;
import app.chat.incoming.ChatMessageSender;
import app.chat.incoming.IncomingMessageHandler;
import app.group.send.GroupMessageNotifier;
import app.group.send.GroupMessageSender;
import app.ui.CommonUtils;
import app.ui.widget.ProgressTask;
import app.util.StringUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 文件消息的发送：先检查文件并算出MD5，本地存一条“发出的文件”消息，再分块上传（可续传），
 * 上传完成后按聊天场景（好友、临时、群聊）发出文件消息.
 */
public class FileSendHelper
{
	private static final String TAG = FileSendHelper.class.getSimpleName();
	/** 允许发送的最大文件（字节） */
	public static final long MAX_FILE_LENGTH = 26214400L;

	private final Context context;
	private final String chatType;
	private final String toId;
	private final String toName;
	private final String filePath;

	/**
	 * @param chatType 聊天场景，取值见 AppConstants 中的 CHAT_TYPE_XXXX
	 */
	public FileSendHelper(Context context, String chatType, String toId, String toName, String filePath)
	{
		this.context = context;
		this.chatType = chatType;
		this.toId = toId;
		this.toName = toName;
		this.filePath = filePath;
	}

	/** 检查文件、算出MD5后开始发送. */
	public void send()
	{
		File f = filePath == null ? null : new File(filePath);
		// A null path or a directory stops here with a toast.
		if (f == null || !f.isFile())
		{
			WidgetUtils.showToast(context, "文件不存在，发送已被取消！", WidgetUtils.ToastType.WARN);
			return;
		}
		// Empty files are refused as well as files over MAX_FILE_LENGTH (26214400 bytes, i.e. 25 ×
		// 1024 × 1024). The dialog shows the limit formatted by StringUtils.formatFileSize.
		if (f.length() <= 0 || f.length() > MAX_FILE_LENGTH)
		{
			WidgetUtils.showAlertDialog(context, "文件超限提示", "文件大小非法，当前允许最大发送" + StringUtils.formatFileSize((double) MAX_FILE_LENGTH, 0) + "，本次发送已取消！");
			return;
		}
		new ProgressTask<String, Integer, String>(context, "文件准备中，请稍候..")
		{
			@Override
			public String doInBackground(String... params)
			{
				// Runs off the UI thread; the result is checked in onPostExecuteImpl.
				return CommonUtils.getFileMD5(filePath);
			}

			@Override
			public void onPostExecuteImpl(Object md5)
			{
				// A null MD5 fails this check and cancels the send.
				if (!(md5 instanceof String))
				{
					WidgetUtils.showToast(context, "文件的MD5码计算失败，发送已被取消！", WidgetUtils.ToastType.WARN);
					return;
				}
				sendFileMessage(context, toId, toName, chatType, filePath, (String) md5);
			}
		}.execute();
	}

	/**
	 * 存一条发出的文件消息并上传文件，上传完成后发出文件消息（也用于失败消息的重发）.
	 *
	 * @param context 须是Activity
	 * @param chatType 聊天场景，取值见 AppConstants 中的 CHAT_TYPE_XXXX
	 */
	public static void sendFileMessage(final Context context, final String toId, final String toName, final String chatType, final String filePath, final String fileMd5)
	{
		File file = new File(filePath);
		final String fileName = file.getName();
		final long fileLength = file.length();
		// Generated once, so the stored message and the later sent message carry the same
		// fingerprint.
		final String fp = Protocal.genFingerPrint();

		Message m = MessageExt.createChatMsgEntity_OUTGO_FILE(new FileMeta(fileName, fileMd5, fileLength, filePath), fp);
		// The local record is saved before the upload starts, so it exists while the upload runs.
		if (AppConstants.CHAT_TYPE_FRIEND.equals(chatType))
			IncomingMessageHandler.saveChatMessage(context, toId, m);
		else if (AppConstants.CHAT_TYPE_GUEST.equals(chatType))
			GuestMessageHandler.saveMessage(context, toId, m);
		else if (AppConstants.CHAT_TYPE_GROUP.equals(chatType))
			GroupMessageNotifier.saveOutgoingMessage(context, toId, m);
		else
		{
			// An unknown chat type stops here, before anything is uploaded.
			Log.w(TAG, "无效的chatType=" + chatType + "，文件发送没有继续！");
			return;
		}

		FileSender.uploadBigFile(context, fileName, filePath, fileMd5, m, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 发给对方的文件信息中不带本地路径
				FileMeta fm = new FileMeta(fileName, fileMd5, fileLength, null);
				// context must be an Activity or these casts fail. The group sender is the final
				// else because invalid types have already returned above.
				if (AppConstants.CHAT_TYPE_FRIEND.equals(chatType))
					ChatMessageSender.sendDocumentMessage((Activity) context, toId, fm, fp, null);
				else if (AppConstants.CHAT_TYPE_GUEST.equals(chatType))
					GuestChatSender.sendFileMessage((Activity) context, toId, toName, fm, fp, null);
				else
					GroupMessageSender.sendFileMessage((Activity) context, toId, fm, fp, null);
			}
		});
	}
}
