/*
 * Uploads a recorded short video in chunks for a chat message and then hands off to a thumbnail
 * step. upload first checks that the upload manager exists and has no running task for the same
 * MD5. It then asks the server, on a background AsyncTask, whether the file is already stored,
 * partly stored or absent. Depending on the answer it skips straight to success, resumes from the
 * server's chunk number, or starts at chunk 1. UploadCallback turns the manager's events into
 * send-status changes on the shared Message and pushes them to the app's status observer; its
 * onSuccess calls uploadThumbnail, which subclasses implement.
 */
package app.chat.shortvideo.send;

import com.base.network.ServerConfig;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import app.service.FileUploadApi;
import app.upload.UploadListener;
import app.upload.UploadManager;
import app.upload.UploadTask;
import app.util.StringUtils;

import java.util.Observer;

/**
 * 视频短视频文件上传处理器。
 */
public class ShortVideoUploader {
	/**
	 * Log tag also used by the thumbnail classes in this package.
	 */
	public static final String TAG = "b";

	/**
	 * 短视频分块上传真正回调的实现类。
	 */
	public abstract static class UploadCallback implements UploadListener{
		// 要发送到消息
		public Message message = null;
		/**
		 * Used only to reach the application's message manager when notifying observers.
		 */
		public Context context = null;

		public UploadCallback(Context context, Message message) {
			this.context = context;
			this.message = message;
		}

		@Override
		public void onProgress(String file, String md5, String fullPath, int uploaded, int chunk,
							   int chunks) {
			// The log prints chunk - 1, so a call with chunk 3 of 10 shows [2/10]; uploaded goes
			// straight into the message's progress value.
			Log.d(TAG, "【短视频上传-onUploading-[" + (chunk - 1) + "/" + chunks + "]-%" + uploaded + "】" + file + ",上传进度："
					+ uploaded);
			// Each progress event marks the message as processing again before storing the
			// progress, so the observer sees both values together.
			message.setSendStatusSecondary(Message.SendStatusSecondary.processing);
			message.setSendStatusSecondaryProgress(uploaded);
			notifyObserver(file, md5, fullPath);
		}

		@Override
		public void onSuccess(String file, String md5, String fullPath, int chunk, int chunks) {
			Log.i(TAG, "【短视频上传-onUploadSuccess】" + file + ", chunk/chunks=" + (chunk - 1) + "/" + chunks);

			// 发送进度置为100%
			message.setSendStatusSecondaryProgress(100);
			// The message is not marked processOk here; that happens only after the thumbnail step
			// finishes or is skipped.
			notifyObserver(file, md5, fullPath);

			/**
			 * 短视频文件上传成功后，上传首帧预览图
			 */
			uploadThumbnail();
		}

		@Override
		public void onPause(String file, String md5, String fullPath, int chunk, int chunks) {
			// Pausing changes no message state and notifies no one.
			Log.i(TAG, "【短视频上传-onPause】" + file + ", chunk/chunks=" + (chunk - 1) + "/" + chunks);
		}

		@Override
		public void onFailure(String file, String md5, String fullPath, int errorCode, int chunk,
							  int chunks) {
			Log.w(TAG, "【短视频上传-onError】errorCode=" + errorCode + ",file=" + file + ", chunk/chunks=" + (chunk - 1)
					+ "/" + chunks);
			// Both the secondary (file) status and the overall send status are set to failed. The
			// observer passed to upload is not told here; in this code only the thumbnail step
			// calls it.
			message.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
			// 设置整个短视频对象消息为失败状态
			message.setSendStatus(Message.SendStatus.sendFaild);

			notifyObserver(file, md5, fullPath);
		}

		/**
		 * 短视频首帧预览文件上传实现。
		 */
		public abstract void uploadThumbnail();

		/**
		 * 通知整个短视频消息的观察者最新状态。
		 */
		public void notifyObserver(String fileName, String md5, String fullPath) {
			// The observer is looked up on every call rather than cached and may be null, in which
			// case the update is dropped. The update argument is an array of file name, MD5 and
			// full path.
			Observer imageUploaderObserver = MyApplication.from(context).getMessageManager().getStatusObserver();
			if(imageUploaderObserver != null)
				imageUploaderObserver.update(null, new Object[]{fileName, md5, fullPath});
		}
	}


	/**
	 * Every early rejection goes through callback.onFailure with -1 for error code, chunk and
	 * chunks, so the message ends in sendFaild without any data being sent. This covers a missing
	 * manager, a duplicate MD5, a null argument, no local user, and a failed or empty server
	 * reply.
	 */
	public static void upload(final Context context, final String videoFileName, final String videoFilePath, final String videoFileMd5, final Message message, final Observer observerForFileUploadProcessOK) {
		// 短视频上传回调实现类
		final UploadCallback callback = new VideoUploadCallback(context
			, message
			, videoFileMd5
			, videoFileName
			, videoFilePath
			, observerForFileUploadProcessOK);

		// 获取文件上传管理器
		final UploadManager uploadManager = MyApplication.from(context).getMessageManager();
		if(uploadManager != null) {
			// The MD5 also serves as the upload task id (see setId below), so sending the same
			// video again while the first upload runs is refused.
			boolean isContain = uploadManager.isUploading(videoFileMd5);
			// 任务列表中已经存在相同的md5文件上传任务？直接取消本次任务！
			if (isContain) {
				Log.w(TAG, "【短视频上传】要上传大文件：" + videoFilePath + "， 已存在相同的上传任务，本次任务没有继续！");
				callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
			} else {
				if (videoFilePath != null && videoFileName != null && videoFileMd5 != null) {
					// 此值应该不是null，但为保险起见还是要判空的
					final RosterElementEntity localUser = MyApplication.from(context).getUserManager().getLocalUserInfo();
					if (localUser != null) {
						// 首先向服务端查询此文件是否已经上传了（秒传）
						//		retCode 为 1 时，文件已经存在服务器，无需重复上传
						//		retCode 为 2 时，文件上传过一部分，需从返回的chunk编号继续上传
						//		其它情况，此文件不存在服务器，必须从头上传
						new AsyncTask<String, Integer, DataFromServer>() {
							// Runs off the main thread. The query must finish before any chunk is
							// sent, because its answer decides the start chunk.
							@Override
							public DataFromServer doInBackground(String... urls) {
								//发起文件秒传查询请求（开始上传前就要先查询此文件在服务器上是否已不在）
								return FileUploadApi.queryFileInfo(videoFileMd5,
										localUser.getUser_uid(),
										1);
							}

							// AsyncTask delivers this on the main thread, where the message state
							// and observers are updated.
							@Override
							public void onPostExecute(final DataFromServer data) {
								// 服务器端查询成功了
								if (data != null && data.isSuccess()) {
									// 万万没想到，其实data.getReturnValue()返回的数据都有可能是null！
									if (data.getReturnValue() != null) {
										//解析上传服务器端返回的秒传查询结果CODE
										JSONObject retInfo = FileUploadApi.parseQueryResult((String) data.getReturnValue());
										String retCode = retInfo.getString("retCode");
										// chunkCount only matters when retCode is "2".
										String chunkCountInServer = retInfo.getString("chunkCount");

										Log.w(TAG, "【短视频上传】从服务端查询该文件的断点续传信息成功返回，数据结果：retCode=" + retCode + ", chunkCountInServer=" + chunkCountInServer
												+ "（videoFilePath=" + videoFilePath + ", videoFileName="+videoFileName+", videoFileMd5=" + videoFileMd5 + "）");

										// 1 = 文件已经存在服务器
										if ("1".equals(retCode)) {
											// Passing -1 as the chunk values still runs onSuccess
											// in full: progress goes to 100 and the thumbnail is
											// uploaded, so the message can be sent without
											// resending the video.
											Log.i(TAG, "【短视频上传】大文件：" + videoFilePath + "已经存在于服务器，本次不需要重复上传文件了！"
													+ "【END】");

											//备注：由于是文件已存在服务端，这里实际是"已发送"意思
											callback.onSuccess(videoFileName, videoFileMd5, videoFilePath, -1, -1);
										}
										// 2 = 文件上传过但上传了一半，从返回的chunk编号开始续传
										else if ("2".equals(retCode)) {
											// The server's chunkCount is used directly as the
											// start chunk, with 1 passed as the fallback. For
											// example, chunkCount "5" makes the task start at
											// chunk 5.
											int chunk = StringUtils.toInt(chunkCountInServer, 1);
											Log.i(TAG, "【短视频上传】大文件：" + videoFilePath
													+ "的第" + chunkCountInServer + "块已经上传，本次将从第" + chunk + "块续传。。。");

											if (uploadManager != null) {
												Log.i(TAG, "【短视频上传】要上传的大文件路径是：" + videoFilePath + "， 上传马上开始.......");
												// 交给UploadManager来处理单个文件的上传
												UploadTask.UploadTaskBuilder builder = new UploadTask.UploadTaskBuilder();
												builder.setFileName(videoFileName);
												// The task id is the MD5, the same key that
												// isUploading checks.
												builder.setId(videoFileMd5);
												builder.setUrl(ServerConfig.url("http://203.0.113.10:8080/im_server/ShortVideoUploader"));
												builder.setFilePath(videoFilePath);
												builder.setStartChunk(chunk);
												builder.setFileMd5(videoFileMd5);
												builder.setListener(callback);

												uploadManager.upload(builder.build());
											}
											else {
												Log.w(TAG, "【短视频上传】UploadManager不能是null，本次上传取消!");
												callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
											}
										}
										// 其它 = 文件从未上传过，从头开始上传吧:-)
										else {
											Log.d(TAG, "【短视频上传】大文件：" + videoFilePath
													+ "从未上传过，本次将从第1块开始从头上传。。。。。。");
											if (uploadManager != null) {
												Log.i(TAG, "【短视频上传】要上传的大文件路径是：" + videoFilePath + "， 上传马上开始.......");
												// 交给UploadManager来处理单个文件的上传
												UploadTask.UploadTaskBuilder builder = new UploadTask.UploadTaskBuilder();
												builder.setFileName(videoFileName);
												builder.setId(videoFileMd5);
												builder.setUrl(ServerConfig.url("http://203.0.113.10:8080/im_server/ShortVideoUploader"));
												builder.setFilePath(videoFilePath);
												// Chunk numbering starts at 1.
												builder.setStartChunk(1);
												builder.setFileMd5(videoFileMd5);
												builder.setListener(callback);

												uploadManager.upload(builder.build());
											} else {
												Log.w(TAG, "【短视频上传】UploadManager不能是null，本次上传取消!");
												callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
											}
										}
									} else {
										Log.w(TAG, "【短视频上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！（videoFilePath=" + videoFilePath + ", videoFileName=" + videoFileName + ", videoFileMd5=" + videoFileMd5 + "）");
										callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
									}
								} else {
									Log.w(TAG, "【短视频上传】从服务端查询该文件的信息失败了，原因是：" + (data != null ? data.getReturnValue() : null) + "，本次任务没有继续！（videoFilePath=" + videoFilePath + ", videoFileName=" + videoFileName + ", videoFileMd5=" + videoFileMd5 + "）");
									callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
								}
							}
						}.execute();
					} else {
						Log.w(TAG, "【短视频上传】上传短视频时，localUser不应为null，本次上传取消!");
						callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
					}
				} else {
					Log.w(TAG, "【短视频上传】相关参数不能为空，本次上传取消（videoFilePath=" + videoFilePath + ", videoFileName=" + videoFileName + ", videoFileMd5=" + videoFileMd5 + "）!");
					callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
				}
			}
		}
		else {
			// Reached when the application has no message manager; the user is also shown a dialog
			// asking to restart the app.
			callback.onFailure(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
			WidgetUtils.showAlertDialog(context, "提示", "短视频上传失败，请重启APP后再试！");
		}
	}
}
