/*
 * Starts the gallery picker or the camera for a chat screen. When a result comes back, it opens
 * the preview-and-send screen for the chosen image, addressed to toId with chat type usedFor. The
 * owning activity must forward its onActivityResult to handleActivityResult, because the photo
 * path lives only in photoFile between takePhoto and that call.
 */
package app.im.client.chat.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import app.task.FileOpener;
import app.ui.ActivityIntents;

import java.io.File;

/**
 * 聊天界面的"图片/拍照"：选图或拍照（请求码 1001 / 1002），返回后打开图片预览发送界面.
 */
public class MediaHelper
{
	public static final int REQUEST_CHOOSE_IMAGE = 1001;
	public static final int REQUEST_TAKE_PHOTO = 1002;

	private final Activity activity;
	/** 聊天界面的根布局 */
	private final View rootLayout;
	/** 图片发给谁（好友/陌生人uid 或 群id） */
	private final String toId;
	/** 聊天类型（AppConstants.CHAT_TYPE_*） */
	private final String usedFor;
	/**
	 * Set by takePhoto and read back when REQUEST_TAKE_PHOTO returns; it stays null until a photo
	 * is requested.
	 */
	private File photoFile = null;

	public MediaHelper(Activity activity, View rootLayout, String toId, String usedFor)
	{
		this.activity = activity;
		this.rootLayout = rootLayout;
		this.toId = toId;
		this.usedFor = usedFor;
	}

	public void chooseImage()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
	}

	public void takePhoto()
	{
		File dir = new File(app.chat.pic.send.PicMessageSender.getPicSavePath(activity));
		dir.mkdirs();
		// A millisecond timestamp in the name gives each shot its own file.
		photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera receives a Uri from FileOpener for the file, and the grant flags let it read
		// and write there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileOpener.getFileUri(activity, photoFile));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored. A picked image is passed as a Uri string (type
		// 1); a photo counts only if the camera actually wrote the file, and is passed as a path
		// (type 0).
		if (resultCode != Activity.RESULT_OK)
			return;
		// 图片数据类型：0 本地文件路径，1 图片Uri
		if (requestCode == REQUEST_CHOOSE_IMAGE && data != null && data.getData() != null)
			activity.startActivity(ActivityIntents.buildPreviewAndSendIntent(activity, 1, data.getData().toString(), toId, usedFor));
		else if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null && photoFile.exists())
			activity.startActivity(ActivityIntents.buildPreviewAndSendIntent(activity, 0, photoFile.getAbsolutePath(), toId, usedFor));
	}
}
