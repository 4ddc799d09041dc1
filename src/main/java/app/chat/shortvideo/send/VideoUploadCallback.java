/*
 * Upload callback that keeps the video's MD5, name and path. Once the video itself is on the
 * server, it finds the local thumbnail and starts a ThumbnailUploadTask for it. If the thumbnail
 * cannot be handed to that task, the callback completes the message status itself. Either way the
 * message reaches processOk, and the observer from ShortVideoUploader.upload is called if one was
 * given.
 */
package app.chat.shortvideo.send;

import android.content.Context;
import android.util.Log;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.io.File;
import java.util.Observer;

/**
 * 短视频文件上传回调：视频上传成功后继续上传首帧预览图。
 */
final class VideoUploadCallback extends ShortVideoUploader.UploadCallback {
	/**
	 * Package-visible so ThumbnailUploadTask can pass them back to notifyObserver after its
	 * upload.
	 */
	final String fileMd5;
	final String fileName;
	final String filePath;
	// 首帧预览图处理结束后要通知的观察者
	final Observer observer;

	public VideoUploadCallback(Context context, Message msg, final String fileMd5, final String fileName, final String filePath, final Observer o) {
		super(context, msg);
		this.fileMd5 = fileMd5;
		this.fileName = fileName;
		this.filePath = filePath;
		this.observer = o;
	}

	/**
	 * 上传短视频首帧预览图。
	 */
	@Override
	public void uploadThumbnail() {

		// 预览图没有交给上传任务时，需在此更新消息状态并通知观察者
		boolean shouldUpdateMessageStatusSecondary = true;
		try {
			//根据Md5来获取预览图文件名
			String thumbFileName = ShortVideoFileUtils.getThumbFileNameByMd5(this.fileMd5);

			String previewFileNameForSave = ShortVideoFileUtils.getThumbFileName(this.fileName);

			File thumbFile = new File(ShortVideoFileUtils.getImageDirPathWithSlash() + previewFileNameForSave);

			// 视频的缩略图必须存在
			if (!thumbFile.exists()) {
				Log.w(ShortVideoUploader.TAG, "【短视频上传-上传首帧预览图】首帧预览图文件不存，本次上传没有继续【NO】!");
			}
			else {
				Log.i(ShortVideoUploader.TAG, "【短视频上传-上传首帧预览图】首帧预览图已存在，马上进入上传逻辑....（文件位置："+thumbFile.getAbsolutePath()+"）");

				RosterElementEntity localUser = MyApplication.getInstance().getUserManager().getLocalUserInfo();
				if (localUser == null) {
					Log.w(ShortVideoUploader.TAG, "【短视频上传-上传首帧预览图】localUser==null，本次上传没有继续【NO】!");
				}
				else {
					// Cleared before the task starts, so neither the finally block nor the
					// observer call below runs; the task does both when it completes.
					shouldUpdateMessageStatusSecondary = false;
					//将预览图文件进行上传
					new ThumbnailUploadTask(this
							, MyApplication.getInstance()
							, false
							, localUser
							, thumbFileName
							, thumbFile).execute();
				}
			}
		} catch (Exception e) {
			// An exception leaves the flag true, so the message is still marked processOk and the
			// observer is still told.
			Log.w(ShortVideoUploader.TAG, "【短视频上传-处理首帧预览图】上传首帧逻辑时出错了【NO】，原因："+e.getMessage(), e);
		} finally {
			if(shouldUpdateMessageStatusSecondary) {
				message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
				// 通知文件上传进度观察者
				notifyObserver(fileName, fileMd5, filePath);
			}
		}

		// Runs here when the thumbnail was not handed to ThumbnailUploadTask (missing thumbnail, no
		// local user or an exception); otherwise that task notifies once its upload has finished.
		if(this.observer != null && shouldUpdateMessageStatusSecondary){
			this.observer.update(null, null);
		}
	}
}
