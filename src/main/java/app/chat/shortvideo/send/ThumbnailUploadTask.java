/*
 * Uploads the video's first-frame thumbnail in the background, sending the user's uid and the
 * server file name as form fields. On completion it marks the message's secondary status processOk
 * and notifies the status observer again. Finally it calls the observer given to
 * ShortVideoUploader.upload, so the video message can go out.
 */
package app.chat.shortvideo.send;

import com.base.network.ServerConfig;

import android.content.Context;
import android.util.Log;

import app.service.FileUploader;
import app.ui.widget.ProgressTask;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.io.File;
import java.util.HashMap;

/**
 * 短视频预览图上传任务。
 */
class ThumbnailUploadTask extends ProgressTask<Object, Integer, Boolean>{
	private final RosterElementEntity user;
	private final String thumbFileName;
	private final File thumbFile;
	private final VideoUploadCallback videoUploadCallback;

	public ThumbnailUploadTask(final VideoUploadCallback videoUploadCallback, Context context, boolean showDialog, final RosterElementEntity user, final String serverFileName, final File thumbFile) {
		super(context, showDialog);
		this.videoUploadCallback = videoUploadCallback;
		this.user = user;
		this.thumbFileName = serverFileName;
		this.thumbFile = thumbFile;
	}

	@Override
	public Boolean doInBackground(Object... params) {
		// file_name carries the MD5-based server name, not the local file's name.
		HashMap<String, String> servicePara = new HashMap<String, String>();
		servicePara.put("user_uid", user.getUser_uid());
		servicePara.put("file_name", thumbFileName);

		// 向服务器上传视频首帧预览图
		Boolean result = FileUploader.uploadFile(thumbFile.getAbsolutePath()
				, thumbFileName
				, ServerConfig.url("http://203.0.113.10:8080/im_server/ShortVideoThumbUploader")
				, servicePara);

		return result;
	}

	@Override
	public void onPostExecuteImpl(Object param) {
		// A null result skips the status update and status notification, but the final observer
		// below is still called.
		if (param != null) {
			boolean isUploadSuccess = (Boolean) param;
			// 缩略图上传成功
			if (isUploadSuccess) {
				// Success and failure differ only in what is logged; both lead to processOk below.
				Log.i(ShortVideoUploader.TAG, "【短视频上传-上传首帧预览图】首帧文件上传成功【OK】（" + thumbFile.getAbsolutePath() + "）");
			}
			// 缩略图上传失败
			else {
				Log.w(ShortVideoUploader.TAG, "【短视频上传-上传首帧预览图】首帧文件上传失败【NO】（" + thumbFile.getAbsolutePath() + "）");
			}
			// 更新首帧预览图的上传状态
			videoUploadCallback.message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
			// 通知文件上传进度观察者
			videoUploadCallback.notifyObserver(videoUploadCallback.fileName, videoUploadCallback.fileMd5, videoUploadCallback.filePath);
		}
		// 首帧预览图处理结束，通知观察者（发送短视频消息）
		if (videoUploadCallback.observer != null) {
			// Called with null arguments. It only signals that the thumbnail step is over, not
			// whether it succeeded.
			videoUploadCallback.observer.update(null, null);
		}
	}
}
