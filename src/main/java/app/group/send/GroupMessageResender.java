/*
 * Resends an outgoing group message from its stored entity. resendMessage checks the entity and
 * switches on its type, and each helper hands the stored content and the group ID to the sender
 * for that type. Text, location and contact go back through GroupMessageSender; image, voice,
 * short video and file use their own senders with AppConstants.CHAT_TYPE_GROUP. A null or incoming
 * entity, or any other type, only shows an alert dialog.
 */
package app.group.send;

import android.app.Activity;
import android.content.Context;

import app.AppConstants;
import app.chat.file.FileSendHelper;
import app.chat.shortvideo.send.ShortVideoSender;
import app.chat.voice.send.TempVoiceSender;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.PreviewAndSendActivity;

/**
 * 群聊消息“重发”功能之实现类.
 *
 */
public class GroupMessageResender
{
	public static void resendMessage(Activity context, Message entity, String gid)
	{
		// Only a present, outgoing entity can be resent. The null check comes first, so isOutgoing
		// is never called on null.
		if(entity == null || !entity.isOutgoing())
		{
			WidgetUtils.showAlertDialog(context
					, context.getResources().getString(R.string.general_prompt)
					, "数据不完整，无法进行消息重发！");
			return;
		}
		
		int mt = entity.getMsgType();
		switch(mt)
		{
			case MsgType.TYPE_TEXT:
				// Text, image and voice pass getText on unchanged; the image and voice helpers
				// take it as a file name or cache path.
				resendText(context, gid, entity.getText());
				break;
			case MsgType.TYPE_IMAGE:
				resendPhoto(context, gid, entity.getText());
				break;
			case MsgType.TYPE_VOICE:
				resendVoice(context, gid, entity.getText());
				break;
			case MsgType.TYPE_LOCATION:
				// Location, contact, short video and file messages keep a meta object in
				// getTextObject, which is cast here to the type that matches msgType.
				resendLocation(context, gid, (LocationMeta) entity.getTextObject());
				break;
			case MsgType.TYPE_CONTACT:
				resendContact(context, gid, (ContactMeta) entity.getTextObject());
				break;

			case MsgType.TYPE_SHORTVIDEO:
				FileMeta fm = (FileMeta) entity.getTextObject();
				// Resending a video or file reuses the stored cached path and MD5.
				resendVideo(context, gid, fm.getFilePath(), fm.getFileMd5());
				break;

			case MsgType.TYPE_FILE:
				FileMeta fileMeta = (FileMeta) entity.getTextObject();
				resendFile(context, gid, fileMeta.getFilePath(), fileMeta.getFileMd5());
				break;

			default:
				WidgetUtils.showAlertDialog(context, context.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为"+entity.getMsgType()+"的消息！");
				break;
		}
	}
	
	private static void resendContact(Activity context, String gid, ContactMeta content)
	{
		// No success observer is passed. sendContactMessage still saves the sent contact locally
		// in its own observer, as sendTextMessage and sendLocationMessage do.
		GroupMessageSender.sendContactMessage(context, gid, content,null);
	}
	
	private static void resendFile(Context context, String gid, String fileCachePath, String fileMd5)
	{
		FileSendHelper.sendFileMessage(context, gid, null, AppConstants.CHAT_TYPE_GROUP, fileCachePath, fileMd5);
	}
		
	private static void resendPhoto(Context context, String gid, String fullFileName)
	{
		PreviewAndSendActivity.sendImageMessage(context, gid, AppConstants.CHAT_TYPE_GROUP, fullFileName);
	}
	
	private static void resendLocation(Activity context, String gid, LocationMeta content)
	{
		GroupMessageSender.sendLocationMessage(context, gid, content,null);
	}
	
	private static void resendVideo(Context context, String gid, String fileCachePath, String fileMd5)
	{
		ShortVideoSender.sendShortVideoMessage(context, gid, null, AppConstants.CHAT_TYPE_GROUP, fileCachePath, fileMd5);
	}
	
	private static void resendText(Activity context, String gid, String text)
	{
		GroupMessageSender.sendTextMessage(context, gid, text, null);
	}
	
	private static void resendVoice(Context context, String gid, String fileCachePath)
	{
		TempVoiceSender.sendVoiceMessage(context, gid, AppConstants.CHAT_TYPE_GROUP, fileCachePath);
	}
}
