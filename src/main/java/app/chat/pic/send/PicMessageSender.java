/*
 * Gives image messages their local folder, md5-based file names and download URLs. It also uploads
 * a pending image from that folder and reports progress through Message.SendStatusSecondaryResult.
 */
package app.chat.pic.send;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.chat.voice.send.VoiceFileUtils;
import app.ui.CommonUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.io.File;

/**
 * 图片消息的文件处理：本地保存目录、下载地址、文件命名及上传（上传成功后才真正发出图片消息）.
 */
public class PicMessageSender
{
	private static final String TAG = PicMessageSender.class.getSimpleName();

	/** 图片的本地保存目录，如：/mnt/sdcard/rainbowchatx_pro/img；缓存根目录不存在时返回null. */
	public static String getPicSavePath(Context context)
	{
		File root = CommonUtils.getDefaultCacheDirectory();
		return root != null && root.exists() ? root.getAbsolutePath() + "/rainbowchatx_pro/img" : null;
	}

	/** 同{@link #getPicSavePath(Context)}，末尾多一个“/”. */
	public static String getPicDirPath(Context context)
	{
		String dir = getPicSavePath(context);
		// Example: ".../rainbowchatx_pro/img" becomes ".../rainbowchatx_pro/img/", ready for a
		// file name to be appended.
		return dir == null ? null : dir + "/";
	}

	/** 由图片内容的md5码得到图片文件名. */
	public static String getFileNameFromMd5(String md5)
	{
		return md5 + ".jpg";
	}

	/** 图片（或其缩略图“th_”+文件名）的下载地址；没有登录用户时返回null. */
	public static String getPicDownloadUrl(Context context, String fileName, boolean needDump)
	{
		RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
		// Example: fileName "a.jpg" with needDump true gives BINARY_DOWNLOAD_URL +
		// "?action=image_d&user_uid=" + uid + "&file_name=a.jpg&need_dump=1". The values are
		// appended without encoding.
		return me == null ? null : MyApplication.BINARY_DOWNLOAD_URL + "?action=image_d&user_uid=" + me.getUser_uid()
				+ "&file_name=" + fileName + "&need_dump=" + (needDump ? "1" : "0");
	}

	/**
	 * 上传图片文件（位于{@link #getPicDirPath(Context)}下），进度与结果通过sendStatus通知.
	 */
	public static void processSendPending(Context context, String fileName, final Message.SendStatusSecondaryResult sendStatus, boolean needDump)
	{
		if (sendStatus != null)
			sendStatus.processing();
		RosterElementEntity me = MyApplication.from(context).getUserManager().getLocalUserInfo();
		// A null file name or a missing picture folder is treated as a missing file.
		File f = fileName == null || getPicDirPath(context) == null ? null : new File(getPicDirPath(context) + fileName);
		if (me == null || f == null || !f.exists())
		{
			Log.w(TAG, "【SendPic】要上传的图片" + f + "不存在或没有登录用户，上传没有继续！");
			if (sendStatus != null)
				sendStatus.processFaild();
			return;
		}
		// context must be an Activity for this cast. The upload runs as
		// VoiceFileUtils.VoiceUploadTask with file name, uid, absolute path and the image upload
		// URL, in that order. Its success and failure callbacks map onto sendStatus.
		new VoiceFileUtils.VoiceUploadTask((Activity) context)
		{
			@Override
			public void onSendSuccess()
			{
				if (sendStatus != null)
					sendStatus.processOk();
			}

			@Override
			public void onSendFailed()
			{
				if (sendStatus != null)
					sendStatus.processFaild();
			}
		}.execute(fileName, me.getUser_uid(), f.getAbsolutePath(), MyApplication.MSG_IMAGE_UPLOAD_URL);
	}
}
