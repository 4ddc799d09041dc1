/*
 * Lets a chat screen pick a file, check it and hand it to FileSendHelper, and uploads large files
 * in chunks with resume. handleFilePickResult reads the picker result either as a plain path list
 * or as a content Uri. A Uri is checked for name and size, copied into the chat file directory on
 * a background ProgressTask, and only the copy's path is sent. uploadBigFile asks the server on an
 * AsyncTask how much of the file it already holds, then queues an UploadTask starting at the right
 * chunk on the application's UploadManager. UploadCallback turns upload events into status changes
 * on the chat Message and pushes them to the manager's status observer.
 */
package app.chat.file;

import com.base.network.ServerConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.common.util.HashUtils;
import app.picker.FilePickerBuilder;
import app.task.BuildInfo;
import app.task.FileUtils;
import app.ui.widget.ProgressTask;
import app.service.FileUploadApi;
import app.upload.UploadListener;
import app.upload.UploadManager;
import app.upload.UploadTask;
import app.util.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.io.File;
import java.util.List;
import java.util.Observer;

/**
 * 文件选择、文件发送及大文件上传逻辑的封装实现类。
 */
public class FileSender
{
	/**
	 * Log tag made of the simple class name with BuildInfo's suffix appended; every log call below
	 * uses it, including those in UploadCallback and the anonymous tasks.
	 */
	public final static String TAG = FileSender.class.getSimpleName() + BuildInfo.getTagSuffix();


	/**
	 * Listener for one upload that mirrors its state onto the chat list Message given at
	 * construction. Subclasses supply onComplete, which runs only after a success has been
	 * recorded and broadcast. The same instance also gets the failure calls that uploadBigFile
	 * makes itself before any upload starts, with -1 for the error and both chunk indexes.
	 */
	public static abstract class UploadCallback implements UploadListener{
		private Context context = null;
		private Message message = null;

		public UploadCallback(Context context, Message entityInChatListView){
			this.context = context;
			this.message = entityInChatListView;
		}

		public abstract void onComplete();

		/**
		 * Looks up the status observer on the application's UploadManager on every call, so
		 * nothing is pushed while none is set. The observer gets a three-element array of file, id
		 * and url; in the calls made by uploadBigFile, the url slot carries the local file path.
		 */
		private void notifyObserver(String file, String id, String url){
			UploadManager manager = MyApplication.from(context).getMessageManager();
			Observer observer = manager.getStatusObserver();
			if (observer != null){
				observer.update(null, new Object[]{file,id, url});
			}
		}

		@Override
		public void onPause(String file, String id, String url, int currentIndex, int totalIndex) {
			// Only logs, and the Message status is left as it was; the logged chunk number is
			// currentIndex minus one.
			Log.w(TAG, "【大文件上传-onPause】" + file + ", chunk/chunks=" + (currentIndex-1) + "/" + totalIndex);
		}

		@Override
		public void onProgress(String file, String id, String url, int progress, int currentIndex, int totalIndex) {
			Log.w(TAG, "【大文件上传-onUploading-["+(currentIndex-1)+"/"+totalIndex+"]-%"+progress+"】"+file + ",上传进度：" + progress);

			// The message is updated before the observer is told, so anything the observer redraws
			// already sees the new percentage.
			message.setSendStatusSecondary(Message.SendStatusSecondary.processing);
			message.setSendStatusSecondaryProgress(progress);

			notifyObserver(file, id, url);
		}

		@Override
		public void onSuccess(String file, String id, String url, int currentIndex, int totalIndex) {
			Log.w(TAG, "【大文件上传-onUploadSuccess】" + file + ", chunk/chunks=" + (currentIndex-1) + "/" + totalIndex);

			// Progress is forced to 100 because onSuccess is also called directly when the server
			// already has the file, and then no progress event ever arrived.
			message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
			message.setSendStatusSecondaryProgress(100);

			notifyObserver(file, id, url);

			// onComplete comes last, after the message status is final and the status observer has
			// been notified.
			onComplete();

			Log.e(TAG, "TODO 【大文件上传成功了，该向对方发送文件消息了！！！！！！】");
		}

		@Override
		public void onFailure(String file, String id, String url, int error, int currentIndex, int totalIndex) {
			Log.w(TAG, "【大文件上传-onError】errorCode="+error+",file="+file+", chunk/chunks="+(currentIndex-1)+"/"+totalIndex);

            // Both the secondary upload status and the main send status are set to failed, so the
            // message does not stay shown as still uploading.
            message.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
            message.setSendStatus(Message.SendStatus.sendFaild);

			notifyObserver(file, id, url);
		}
	}






	/**
	 * 取得某种文件类型的资源图标id。
	 *
	 * @param file 文件或其路径
	 * @return 某种文件类型的资源图标id
	 */
	public static int getFileIconRes(String file)
	{
		// 默认为未知文件图
		int iconId = R.drawable.file_type_unknow;	

		// 取得文件扩展名
		String type = HashUtils.getFileExtension(file);

		// A null extension, or one not listed below, keeps the unknown-file icon. Matching ignores
		// case because of the lowercase step, so an extension of XLSX maps to the excel icon just
		// as xlsx does.
		if(type != null)
		{
			// 统一格式（全部转换为小写）
			type = type.toLowerCase();	

			// excel文件图标
			if(type.equals("xls") || type.equals("xlsx"))
				iconId = R.drawable.file_type_excel;
			// gif文件图标
			else if(type.equals("gif"))
				iconId = R.drawable.file_type_gif;
			// html文件图标
			else if(type.equals("html") || type.equals("htm"))
				iconId = R.drawable.file_type_html;
			// jpeg文件图标
			else if(type.equals("jpg") || type.equals("jpeg"))
			    iconId = R.drawable.file_type_jpg;
			// mp4文件图标
			else if(type.equals("mp4"))
			    iconId = R.drawable.file_type_mp4;
			// pdf文件图标
			else if(type.equals("pdf"))
			    iconId = R.drawable.file_type_pdf;
			// png文件图标
			else if(type.equals("png"))
				iconId = R.drawable.file_type_png;
			// ppt文件图标
			else if(type.equals("ppt") || type.equals("pptx"))
				iconId = R.drawable.file_type_ppt;
			// rar文件图标
			else if(type.equals("rar"))
				iconId = R.drawable.file_type_rar;
			// txt文件图标
			else if(type.equals("txt"))
				iconId = R.drawable.file_type_txt;
			// apk文件图标
			else if(type.equals("apk"))
				iconId = R.drawable.file_type_apk;
			// word文件图标
			else if(type.equals("doc") || type.equals("docx"))
				iconId = R.drawable.file_type_word;
			// 压缩文件图标
			else if(type.equals("zip") || type.equals("7z") || type.equals("gz") || type.equals("tar"))
				iconId = R.drawable.file_type_zip;
		}
		return iconId;
	}


	/**
	 * 处理“选择文件”返回后的文件发送逻辑。
	 *
	 * @param context 上下文对象
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 返回的Intent数据
	 * @param forUid 传给文件发送逻辑的参数
	 * @param chatType 传给文件发送逻辑的参数
	 * @param forNickName 传给文件发送逻辑的参数
	 */
	public static void handleFilePickResult(final Activity context, int requestCode, int resultCode, Intent data, String forUid, String chatType, String forNickName)
	{
		// Any result other than RESULT_OK only logs the three values below. requestCode is never
		// checked, so a result for any request code takes the same path.
		if (resultCode == Activity.RESULT_OK)
		{
			// The used extra picks the source. Unless it equals "1", the result is read as a list
			// of paths; with "1" it is read as a content Uri through getData. A null Intent takes
			// the path branch and stops there with a warning.
			if((data == null) || !"1".equals(data.getStringExtra("used")))
			{
				// 取得文件的路径
				if(data != null)
				{
					// Only the first path is sent, and any further selected paths are left out.
					List<String> paths = data.getStringArrayListExtra("paths");
					if(paths != null && paths.size() > 0)
					{
						String filePath = paths.get(0);

						Log.i(TAG, "【文件选择】选中了发送的文件"+ filePath);

						new FileSendHelper(context
								, forUid
								, chatType
								, forNickName
								, filePath).send();
					}
				}
				else
					Log.w(TAG, "没有选中有效的文件路径，发送没有继续！");
			}
			else
			{
				// 尝试从uri中读取文件数据并发送
				if(data != null && data.getData() != null)
				{
					Uri uri = data.getData();

					// 需要对Uri做持久性授权
					if(BuildInfo.isAboveKitKat())
					{

						// Keeps only the read and write grant bits of the Intent's flags, which
						// are the mode flags takePersistableUriPermission accepts, so the grant on
						// the Uri lasts beyond this result. On older releases this step is
						// skipped.
						int takeFlags = data.getFlags();
						takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION |
								Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
					}

					// Name, type, size and time come from FileUtils for this Uri; a null result
					// ends the method with only a log line.
					final FileUtils.FileInfo fileInfo = FileUtils.getFileInfo(context, uri);
					if (fileInfo != null)
					{
						Log.i(TAG, "通过Uri获取到了文件信息了，name=" + fileInfo.getName()
								+ "、type=" + fileInfo.getType()
								+ "、size=" + fileInfo.getSize()
								+ "、lastModified=" + fileInfo.getLastModified());


						// A name that StringUtils.isEmpty rejects, or a size of zero or less,
						// stops the send with an error dialog before any copying.
						if(StringUtils.isEmpty(fileInfo.getName(), true) || fileInfo.getSize() <= 0) {
							WidgetUtils.showAlertDialog(context
									, context.getResources().getString(R.string.general_error)
									, "无效的文件名或大小，本次发送未能继续！");
							return;
						}

						// 只允许发送26214400字节以内的文件
						if (fileInfo.getSize() > 26214400L || fileInfo.getSize() <= 0) {
							// The check is inclusive: a file of exactly 26214400 bytes passes, and
							// one of 26214401 bytes is refused. The dialog formats the same limit,
							// written as the double 2.62144E07, for display.
							Log.w(TAG, "【SendFile】要发送的文件["+uri+"]大小非法，(MAX=26214400字节)，本地发送没有继续！");

							WidgetUtils.showAlertDialog(context
									, "文件超限提示"
									, "Uri指向的文件过大，当前允许最大发送" + StringUtils.formatFileSize(2.62144E07, 0) + "，本次发送已取消！");

							return;
						}

						// Copying runs in the background behind a progress dialog. Sending starts
						// only in onPostExecuteImpl, with the private copy's path.
						try
						{
							// 先把Uri指定的文件copy到APP自身私有目录
							new ProgressTask<Uri, Integer, String>(context, "文件读取中，请稍候.."){
								@Override
								public String doInBackground(Uri... params){
									try{
										// The copy keeps the last path part of the provider's
										// display name inside the chat file directory. An existing
										// file there is reused only when its length equals the
										// reported size. lastModified is logged but never compared.
										String copyToFile = ChatFileUtils.getFileDirWithSlash() + new File(fileInfo.getName()).getName();

										File f = new File(copyToFile);
										// 私有目录中已有同名且大小相同的文件时无需复制
										boolean needCopyFile = !(f.isFile() && f.exists() && (fileInfo.getSize() == f.length() ));

										Log.i(TAG, "Uri文件["+params[0]+"]的是否已存在于私有目录？【"+!needCopyFile+"】，fileInfo.getSize()="
												+fileInfo.getSize()+"/copyToFile.length()="+f.length()
												+ "、fileInfo.getLastModified()=" + fileInfo.getLastModified()
												+ "/copyToFile.lastModified()=" + f.lastModified());

										if (needCopyFile){
											Log.i(TAG, "Uri文件["+params[0]+"]需要复制，复制马上开始。。。。");
											long t = System.currentTimeMillis();

											// A false return from FileUtils.copyFile becomes a
											// null result, which onPostExecuteImpl reports with
											// the same toast as an exception.
											boolean ret = FileUtils.copyFile(params[0], f);
											if (ret){
												Log.i(TAG, "Uri文件["+params[0]+"]复制到私有目录完成【成功】，总耗时"+(System.currentTimeMillis()-t)+"毫秒，复制后的位置是："+copyToFile);
												return copyToFile;
											} else {
												Log.i(TAG, "Uri文件["+params[0]+"]复制到私有目录完成【失败】!");
												return null;
											}
										} else {
											Log.i(TAG, "Uri文件["+params[0]+"]无需复制，直接进入发送流程！");
											// A reused file returns the same path a fresh copy
											// would, so the send that follows cannot tell the two
											// cases apart.
											return copyToFile;
										}
									} catch (Exception e) {
										Log.w(TAG, e);
									}
									// Any exception during the check or copy ends up as a null
									// result, which onPostExecuteImpl reports as a read failure.
									return null;
								}

								@Override
								public void onPostExecuteImpl(Object result){
									// context is the final parameter captured from
									// handleFilePickResult; a null or non-String result only shows
									// a warning toast and sends nothing.
									if (context != null){
										// Uri文件内容已经copy至私有目录且成功
										if (result != null && result instanceof String){
											String copyToPath = (String)result;
											new FileSendHelper(context
													, forUid
													, chatType
													, forNickName
													, copyToPath).send();
										} else {
											Log.w(TAG, "文件复制完成，但完成后的copyToPath==null，有可能是复制失败了！");

											WidgetUtils.showToast(context, "Uri文件数据读取失败，发送已被取消！", WidgetUtils.ToastType.WARN);
										}
									}
								}
							}.execute(uri);
						}
						catch (Exception e)
						{
							// Only creating and starting the task can land here; exceptions inside
							// doInBackground are caught there and never reach this catch.
							Log.w(TAG, e);

							WidgetUtils.showAlertDialog(context
									, context.getResources().getString(R.string.general_error)
									, "Uri文件数据准备时出现异常，本次发送已取消！");
						}
					}	
					else
						Log.w(TAG, "通过Uri获取到的Uri信息为null，发送没有继续！");
				}
			}
		}
		else
		{
			Log.d(TAG, "【SendFile】requestCode = " + requestCode);
			Log.d(TAG, "【SendFile】resultCode = " + resultCode);
			Log.d(TAG, "【SendFile】data = " + data);
		}
	}

	/**
	 * 打开文件选择界面.
	 *
	 * @param context 本Activity
	 */
	public static void openFileChooser(Activity context)
	{
		// Single selection matches handleFilePickResult, which reads only the first entry of
		// paths; 1004 is the request code the result comes back with.
		FilePickerBuilder chooser = new FilePickerBuilder();
		chooser.withActivity(context)
				.withRequestCode(1004)
				.withMultiMode(false)
				.withStartPath(ChatFileUtils.getFileDir())
				.start();
	}

	/**
	 * 大文件发送逻辑封装.
	 */
	public static void uploadBigFile(Context context, final String name, final String filePath, final String id, final Message entityInChatListView, final Observer observer){
		// onComplete calls update(null, null) on the caller's observer. That observer is separate
		// from the status observer UploadCallback notifies, and a null one is skipped.
		UploadCallback callback = new UploadCallback(context, entityInChatListView) {
			@Override
			public void onComplete() {
				if (observer != null){
					observer.update(null, null);
				}
			}
		};

		UploadManager manager = MyApplication.from(context).getMessageManager();
		if (manager != null){
			// 判断id任务是否存在上传队列中
			boolean isUploading = manager.isUploading(id);
			if (isUploading) {
				Log.w(TAG, "【大文件上传】要上传大文件："+filePath+"， 已存在相同的上传任务，本次任务没有继续！");
				callback.onFailure(name, id, filePath, -1, -1, -1);
                return;
			}

			// Path, name and id must all be non-null. The id is used both as the file's MD5 and as
			// the upload task id, and the uploader endpoint is resolved through ServerConfig.url.
			if (filePath != null && name != null && id != null){
                final String url = ServerConfig.url("http://203.0.113.10:8080/app/BigFileUploader");

                final String fileFullPath = filePath;
                final String fileName = name;
                final String fileMd5 = id;
                RosterElementEntity localUser = MyApplication.from(context).getUserManager().getLocalUserInfo();
                if (localUser != null) {
                    // The resume query runs in doInBackground. onPostExecute handles its result:
                    // it decides whether to skip, resume or start fresh and queues the upload.
                    AsyncTask<String, Integer, DataFromServer> task = new AsyncTask<String, Integer, DataFromServer>() {
                        @Override
                        public DataFromServer doInBackground(String... strings) {
                            // 从服务端查询该文件的断点续传信息
                            return FileUploadApi.queryChunkInfo(fileMd5, localUser.getUser_uid(), 0);
                        }

                        @Override
                        public void onPostExecute(DataFromServer dataFromServer) {
                            if (dataFromServer != null && dataFromServer.isSuccess()) {
                                if (dataFromServer.getReturnValue() != null) {
                                    JSONObject json = FileUploadApi.parseChunkInfo((String)dataFromServer.getReturnValue());
                                    // retCode picks the case. "1" means the server already has the
                                    // file, "2" means a partial upload exists and chunkCount is
                                    // used, and any other value starts a fresh upload from chunk
                                    // 1.
                                    String retCode = json.getString("retCode");
                                    String chunkCountInServer = json.getString("chunkCount");
                                    Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回，数据结果：retCode=" + retCode + ", chunkCountInServer=" + chunkCountInServer + "（filePath=" + fileFullPath + ", fileName=" + fileName + ", fileMd5=" + fileMd5 + "）");

                                    // 大文件已经存在于服务器
                                    if ("1".equals(retCode)) {
                                        Log.i(TAG, "【大文件上传】大文件：" + fileFullPath + "已经存在于服务器，本次不需要重复上传文件了！【END】");
                                        // Success is reported with -1 chunk indexes and no
                                        // UploadTask is created; UploadCallback still sets
                                        // progress to 100 and calls onComplete.
                                        callback.onSuccess(fileName, fileMd5, fileFullPath, -1, -1);
                                        return;
                                    }

                                    // 默认从第1块开始上传
                                    int startChunkIndex = 1;
                                    if ("2".equals(retCode)) {
                                        // 断点续传
                                        startChunkIndex = StringUtils.toInt(chunkCountInServer, 1);
                                        Log.i(TAG, "【大文件上传】大文件：" + fileFullPath + "的第" + chunkCountInServer + "块已经上传，本次将从第" + startChunkIndex + "块续传。。。");
                                    } else {
                                        Log.d(TAG, "【大文件上传】大文件：" + fileFullPath + "从未上传过，本次将从第1块开始从头上传。。。。。。");
                                    }


                                    if (manager != null) {
                                        Log.i(TAG, "【大文件上传】要上传的大文件路径是："+fileFullPath+"， 上传马上开始.......");
                                        // The same callback instance becomes the task's listener,
                                        // so progress, success and failure from UploadManager go
                                        // through the same Message updates as the early failures
                                        // above.
                                        UploadTask.UploadTaskBuilder builder = new UploadTask.UploadTaskBuilder();
                                        builder.setFileName(fileName);
                                        builder.setId(fileMd5);
                                        builder.setUrl(url);
                                        builder.setFilePath(fileFullPath);
                                        builder.setStartChunk(startChunkIndex);
                                        builder.setFileMd5(fileMd5);
                                        builder.setListener(callback);
                                        manager.upload(builder.build());
                                    } else {
                                        Log.w(TAG, "【大文件上传】UploadManager不能是null，本次上传取消!");
                                        callback.onFailure(fileName, fileMd5, fileFullPath, -1, -1, -1);
                                    }
                                } else {
                                    Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！（filePath=" + fileFullPath + ", fileName=" + fileName + ", fileMd5=" + fileMd5 + "）");
                                    // A successful reply with a null return value is treated as a
                                    // failure, the same as a failed query.
                                    callback.onFailure(fileName, fileMd5, fileFullPath, -1, -1, -1);
                                }
                            } else {
                                Log.w(TAG, "【大文件上传】从服务端查询该文件的信息失败了，原因是：" + (dataFromServer != null ? dataFromServer.getReturnValue() : null) + "，本次任务没有继续！（filePath=" + fileFullPath + ", fileName=" + fileName + ", fileMd5=" + fileMd5 + "）");
                                callback.onFailure(fileName, fileMd5, fileFullPath, -1, -1, -1);
                            }
                        }
                    };
                    // Execution is asynchronous: uploadBigFile returns before the query finishes,
                    // and every outcome is reported through callback.
                    task.execute(new String[0]);
                } else{
                    Log.w(TAG, "【大文件上传】上传大文件时，localUser不应为null，本次上传取消!");
                    callback.onFailure(fileName, fileMd5, fileFullPath, -1, -1, -1);
                }
            } else {
                Log.w(TAG, "【大文件上传】相关参数不能为空，本次上传取消（filePath=" + filePath + ", fileName=" + name + ", fileMd5=" + id + "）!");
                callback.onFailure(name, id, filePath, -1, -1, -1);
            }
		} else {
            // With no UploadManager nothing is attempted; the message is marked failed and the
            // user is asked to restart the app.
            callback.onFailure(name, id, filePath, -1, -1, -1);
            WidgetUtils.showAlertDialog(context, "提示", "文件上传失败，请重启APP后再试！");
        }
	}
}
