/*
 * Shows one file's icon, name and size, and lets the user download, pause, resume or open it
 * through a single button whose label follows the download state. File details come from the
 * intent in initDataFromIntent, which must run before initViews builds the screen. initViews then
 * calls refreshFileStatus to work out the starting state from the local file and the shared
 * BigFileDownloadManager. A click is routed to doDownload, pauseDownload or openDownloadedFile,
 * and state and progress come back through a DownloadObserver that is handed to the manager in
 * onResume and cleared in onPause. Each observer callback acts only when the manager's task MD5
 * matches this file's.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendfile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.task.FileOpener;
import app.ui.ActivityIntents;
import app.ui.dialog.CustomAlertDialog;
import app.common.util.HashUtils;
import app.util.StringUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileDownloadManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件查看界面。
 *
 */
public class BigFileViewerActivity extends DataLoadableActivity
{
	/**
	 * Shared with the observer and the click listener through getLogTag().
	 */
	private final static String logTag = BigFileViewerActivity.class.getSimpleName();

	/** 请注意：文件名不包括路径 */
	private String fileName = null;
	/** 文件所在目录 */
	private String fileDir = null;
	/** 文件MD5码 */
	private String fileMd5 = null;
	/** 文件长度（大小） */
	private long fileLength = 0L;
	/** 是否需要下载文件（为false时直接按本地文件已完成处理）。 */
	private boolean needsDownload = false;

	/**
	 * These view fields are filled in initViews and stay null until then, so none of the UI update
	 * helpers below may run before it.
	 */
	private ImageView fileIconView = null;
	private TextView fileNameView = null;
	private TextView fileSizeView = null;
	private ProgressBar downloadBar = null;
	private Button oprButton = null;
	private TextView hintView = null;

	/** 文件下载管理器的观察者，用于刷新本界面的下载状态。*/
	private BigFileDownloadManager.DownloadObserver downloadListener = null;

	/** 校验传进来的文件信息参数。*/
	private boolean checkFileParams()
	{
		// fileMd5 is not checked; a length of 0 or less (negatives become 0 in
		// initDataFromIntent()) counts as invalid.
		if(StringUtils.isEmpty(fileName)
				|| StringUtils.isEmpty(fileDir)
				|| fileLength <=0)
		{
			WidgetUtils.showAlertDialog(this, "提示", "无效的文件信息参数！");

			Log.w(logTag, "【文件查看】fileName="+fileName+", fileDir="+fileDir
					+", fileMd5="+fileMd5+", fileLen="+fileLength);

			// On false, initViews finishes the activity and startDownload sends no request.
			return false;
		}

		return true;
	}

	/**
	 * 执行文件下载操作（如有其它文件正在下载，先提示用户停止它）。
	 */
	private void doDownload()
	{
		// 取得下载管理类实例
		final BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
		Log.d(logTag, "【文件查看】[doDownload] bfdm="+bfdm+", bfdm.fileStatus="+bfdm.getFileStatus());
		bfdm.logStatus();

		// 如果下载管理器中正在下载的不是当前这个文件，就先提示用户停止那个文件的下载，
		// 确认后再开始当前文件的下载
		if(!bfdm.isSameMd5(fileMd5) && bfdm.isDownloading())
		{
			Log.d(logTag, "【文件查看】下载管理器中存在未完成的下载任务。。。");

			// The other file's name is quoted in the prompt. Choosing yes cancels that task and
			// then starts this one. No is set as the positive button with no listener, so it only
			// closes the dialog.
			final String _tempFN = "\""+bfdm.getFileName()+"\"";

			// 取消其它文件的下载提示
			new CustomAlertDialog.Builder(this)
					.setTitleId(R.string.general_prompt)
					.setMessage(_tempFN+"正在后台下载中，开始新的下载前需先停止该文件的下载，确认要这样做吗？")
					.setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// 先取消之前这个正在下载的文件的任务
							bfdm.cancelTask(true);

							// 然后再开始当前文件的下载任务
							startDownload(bfdm);
						}
					})
					.setPositiveButtonId(R.string.general_no, null)
					.show2();
		}
		// 要下载的就是管理器中的当前文件，或者没有正在下载的文件
		else
		{
			startDownload(bfdm);
		}
	}

	/**
	 * 开始文件下载。
	 *
	 * @param bfdm 文件下载管理器的实例引用
	 */
	private void startDownload(BigFileDownloadManager bfdm)
	{
		if(checkFileParams())
		{
			if(bfdm != null)
			{
				// File.length() returns 0 for a missing file, so a missing file resumes from
				// offset 0. Otherwise the bytes already on disk become the resume offset. Example:
				// with 300 of 1000 bytes present, the download resumes at 300. With 1200 bytes
				// against an expected 1000, no request is made and a hint is shown instead.
				long currentLength = getDownloadedLength();
				if(currentLength <= 0) currentLength = 0;
				if(currentLength <= fileLength)
				{
					bfdm.startDownload(fileMd5
							, currentLength
							, fileDir, fileName, fileLength);
				}
				else
				{
					this.showHint("下载无法完成，原因是：文件大小异常.");

					Log.w(logTag, "【文件查看】文下载无法完成，原因是：" +
						"currentLength="+currentLength+" > fileLength="+fileLength);
				}
			}
		}
	}

	private void openDownloadedFile()
	{
		// 先检查文件是否存在
		File file = getLocalFile();
		// Opening is attempted only if the file exists. FileOpener returning false means no
		// installed app accepted the file.
		if(file.exists())
		{
			// 尝试用系统中的程序打开文件
			if(!FileOpener.openFile(this, file.getAbsolutePath()))
				WidgetUtils.showAlertDialog(BigFileViewerActivity.this, "友情提示","没有找到可以打开此文件的程序，请安装相关程序后再试！");
		}
		else
			WidgetUtils.showAlertDialog(BigFileViewerActivity.this, "友情提示","文件不存在，请稍后再试！");
	}

	private void pauseDownload()
	{
		BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
		// The buttons are redrawn from whatever status the manager reports straight after the
		// pause request.
		bfdm.pauseTask();
		updateButtons(bfdm.getFileStatus());
	}


	public static int getFileIconResource(String fileName)
	{
		// Kept when getFileExtension returns null (no extension) and also chosen by the final else
		// for unlisted extensions.
		int resultFileRes = R.drawable.file_type_unknow_big;

		String ext = HashUtils.getFileExtension(fileName);
		if(ext != null)
		{
			// Lowercasing makes the comparisons below case-insensitive, so an extension of PDF
			// picks the pdf icon.
			ext =ext.toLowerCase();

			if("xls".equals(ext) || "xlsx".equals(ext))
				resultFileRes = R.drawable.file_type_excel_big;
			else if("gif".equals(ext))
				resultFileRes = R.drawable.file_type_gif_big;
			else if("html".equals(ext) || "htm".equals(ext))
				resultFileRes = R.drawable.file_type_html_big;
			else if("jpg".equals(ext) || "jpeg".equals(ext))
				resultFileRes = R.drawable.file_type_jpg_big;
			else if("mp4".equals(ext))
				resultFileRes = R.drawable.file_type_mp4_big;
			else if("pdf".equals(ext))
				resultFileRes = R.drawable.file_type_pdf_big;
			else if("png".equals(ext))
				resultFileRes = R.drawable.file_type_png_big;
			else if("ppt".equals(ext) || "pptx".equals(ext))
				resultFileRes = R.drawable.file_type_ppt_big;
			else if("rar".equals(ext))
				resultFileRes = R.drawable.file_type_rar_big;
			else if("txt".equals(ext))
				resultFileRes = R.drawable.file_type_txt_big;
			else if("apk".equals(ext))
				resultFileRes = R.drawable.file_type_apk_big;
			else if("doc".equals(ext) || "docx".equals(ext))
				resultFileRes = R.drawable.file_type_word_big;
			else if("zip".equals(ext) || "7z".equals(ext)
					|| "gz".equals(ext) || "tar".equals(ext))
				resultFileRes = R.drawable.file_type_zip_big;
			else
				resultFileRes = R.drawable.file_type_unknow_big;
		}
		return resultFileRes;
	}

	private File getLocalFile()
	{
		// The path is rebuilt on every call, so the size and completeness checks read the disk at
		// call time rather than a cached value.
		String localFilePath = this.fileDir + File.separator + fileName;
		return new File(localFilePath);
	}

	private long getDownloadedLength()
	{
		File f = getLocalFile();
		return f.length();
	}

	private boolean isLocalFileComplete()
	{
		File f = getLocalFile();

		// Complete means exactly the expected byte count. A shorter or longer file both count as
		// incomplete.
		return (f.exists() && f.length() == fileLength);
	}

	private void refreshFileStatus()
	{
		// 如果数据中没有标识是“需要下载”的消息，直接按照本地文件已完成下载来处理
		if(!needsDownload)
		{
			// The disk is not checked on this branch; the file is shown as ready to open whatever
			// its local state.
			updateButtons(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
		}
		// 否则按正常判断文件是否真的按照数据中的信息下载、或者是否需要下载来处理
		else
		{
			File file = getLocalFile();

			// 本地文件完全符合要求，直接按照本地文件已完成下载来处理
			if(this.isLocalFileComplete())
			{
				updateButtons(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
			}
			// 本地文件未下载完成
			else
			{
				Log.i(logTag, file.getAbsolutePath()+" 未下载完成。。。");

				// 如果下载管理器中存在当前文件的下载任务
				BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
				if(bfdm.isSameMd5(fileMd5))
				{
					// When the manager's current task is this file, its status is mirrored so the
					// button matches the running or paused task.
					this.updateButtons(bfdm.getFileStatus());

					// 正在下载或已暂停时显示下载进度
					if(bfdm.isDownloading() || bfdm.isPaused())
					{
						// This must come after updateButtons, which can hide the bar. The progress
						// shown is computed from the bytes on disk.
						this.showProgress(true);
					}
				}
				// 下载管理器中的任务不存在当前要下载的这个文件
				else
				{
					// 标识当前文件未下载完成
					this.updateButtons(BigFileDownloadManager.FileStatus.FILE_NOT_COMPLETE);
					// 如果有下载的记录，则显示出来
					if(getDownloadedLength() > 0)
					{
						// show the downloading progress bar
						this.showProgress(true);
					}

				}
			}
		}
	}

	private void initDownloadListener()
	{
		this.downloadListener = new BigFileDownloadManager.DownloadObserver()
		{
			// Taken once by the instance initializer when initViews builds the observer, then
			// reused by every callback.
			public BigFileDownloadManager bfdm;
			{
				bfdm = MyApplication.from(BigFileViewerActivity.this).getBigFileDownloadManager();
			}

			private void updateStatusViewIfCurrentTask()
			{
				// Each callback below already compares the MD5 before calling this, and the
				// comparison is repeated here.
				if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this)))//当前任务是主界面中正在显示的这个文件的下载任务
				{
					updateStatusView(BigFileViewerActivity.this, bfdm.getFileStatus());
				}
			}

			@Override
			public void onCancel(String fileMd5)
			{
				if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this))) {
					Log.d(getLogTag() , "[观察者实现类中-当前任务] onCancel被调用了！");
					updateStatusViewIfCurrentTask();
				} else {
					Log.d(getLogTag() , "[观察者实现类中-非当前任务] onCancel被调用了！");
				}
			}

			@Override
			public void onPause(String fileMd5)
			{
				if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this))) {
					Log.d(getLogTag() , "[观察者实现类中-当前任务] onPause被调用了！");
					updateStatusViewIfCurrentTask();
				} else {
					Log.d(getLogTag() , "[观察者实现类中-非当前任务] onPause被调用了！");
				}
			}

			@Override
			public void onError(String fileMd5, Exception e)
			{
				if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this))) {
					Log.d(getLogTag() , "[观察者实现类中-当前任务] onPostExecute_onException被调用了！");
					updateStatusViewIfCurrentTask();

					// The network hint is shown only for the file on this screen. Errors for other
					// files are just logged.
					showHint("文件下载无法继续，请检查您的网络.");

					Log.d(getLogTag(), "【文件查看】文件下载停止了，原因是："+e.getMessage());
				} else {
					Log.d(getLogTag() , "[观察者实现类中-非当前任务] onPostExecute_onException被调用了！");
				}
			}

			@Override
			public void onSuccess(String fileMd5, String savedPath)
			{
				if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this))) {
					Log.d(getLogTag() , "[观察者实现类中-当前任务] onPostExecute_onSucess被调用了！");
					updateStatusViewIfCurrentTask();
				} else {
					Log.d(getLogTag() , "[观察者实现类中-非当前任务] onPostExecute_onSucess被调用了！");
				}
			}

			@Override
			public void onStart(String fileMd5)
			{
				if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this))) {
					Log.d(getLogTag() , "[观察者实现类中-当前任务] onPreExecute被调用了！");

					updateStatusViewIfCurrentTask();
					// Shows the bar with progress taken from the bytes on disk, and passes null to
					// clear any earlier hint such as a network error.
					setProgressVisible(BigFileViewerActivity.this, true);
					setHintText(BigFileViewerActivity.this, null);
				} else {
					Log.d(getLogTag() , "[观察者实现类中-非当前任务] onPreExecute被调用了！");
				}
			}

			@Override
			public void onProgress(String fileMd5, Integer... values)
			{
				if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this))) {
					updateStatusViewIfCurrentTask();
					// values[0] is applied directly as the bar's progress, then the size text is
					// recomputed from the file on disk.
					getDownloadBar(BigFileViewerActivity.this).setProgress(values[0]);
					updateSizeTextFrom(BigFileViewerActivity.this);
				}
			}
		};
	}

	private void updateButtons(BigFileDownloadManager.FileStatus fileStatus)
	{
		// Complete and not-complete hide the bar; downloading and paused show it. Each case also
		// sets the button label and background.
		switch (fileStatus)
		{
			case FILE_COMPLETE :
			{
				this.oprButton.setText("打开文件");
				this.oprButton.setBackgroundResource(R.drawable.common_btn_lightgreen_2019);
				this.downloadBar.setVisibility(View.GONE);

				break;
			}
			case FILE_NOT_COMPLETE:
			{
				this.oprButton.setText("下载文件");
				this.oprButton.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
				this.downloadBar.setVisibility(View.GONE);

				break;
			}
			case FILE_DOWNLOADING:
			{
				this.oprButton.setText("暂停下载");
				this.oprButton.setBackgroundResource(R.drawable.common_btn_lightred_2019);
				this.downloadBar.setVisibility(View.VISIBLE);

				break;
			}
			case FILE_DOWNLOAD_PAUSE:
			{
				this.oprButton.setText("点击继续下载");
				this.oprButton.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
				this.downloadBar.setVisibility(View.VISIBLE);

				break;
			}
		}

		// Runs after any status change, so the size text always reflects the current bytes on
		// disk.
		this.updateSizeText();
	}

	private void showProgress(boolean show)
	{
		if(show)
		{
			this.downloadBar.setVisibility(View.VISIBLE);

			// update progress
			long currentLength = getDownloadedLength();
			// Example: 250 of 1000 bytes gives 25, and a file at or past the expected size gives
			// 100. With fileLength 0 the comparison is always true, so the division is never
			// reached.
			int progress = (currentLength >= fileLength ? 100 : (int)(currentLength * 100 / fileLength) );
			this.downloadBar.setProgress(progress);
		}
		else
		{
			this.downloadBar.setVisibility(View.GONE);
		}
	}

	private void showHint(String hint)
	{
		// A null or blank hint hides the view. The text is set either way, so passing null also
		// clears it.
		if(StringUtils.isEmpty(hint, true))
		{
			hintView.setVisibility(View.GONE);
		}
		else
		{
			hintView.setVisibility(View.VISIBLE);
		}

		hintView.setText(hint);
	}

	private void updateSizeText()
	{
		long currentLength = getDownloadedLength();
		// Example: 512 bytes of an expected 2048 shows both formatted sizes joined by a slash.
		// With nothing on disk, or with a finished file, only the total size is shown.
		if(currentLength > 0 && currentLength != fileLength)
			fileSizeView.setText(StringUtils.formatFileSize(currentLength, 2)+"/"+StringUtils.formatFileSize(fileLength, 2));
		else
			fileSizeView.setText(StringUtils.formatFileSize(fileLength, 2));
	}

    @Override
    public void initViews(Bundle savedInstanceState)
	{
		// Relies on initDataFromIntent having already filled fileName, fileDir, fileMd5,
		// fileLength and needsDownload.
		this.titleBarResId = R.id.big_file_viewer_activity_titleBar;
        this.setContentView(R.layout.big_file_viewer_activity);
        
        // 给成员变量赋初始值
        fileIconView = (ImageView)this.findViewById(R.id.big_file_viewer_activity_fileiconView);
        fileNameView = (TextView)this.findViewById(R.id.big_file_viewer_activity_filenameView);
        fileSizeView = (TextView)this.findViewById(R.id.big_file_viewer_activity_filesizeView);
        downloadBar = (ProgressBar)this.findViewById(R.id.big_file_viewer_activity_downloadbar);
        oprButton = (Button)this.findViewById(R.id.big_file_viewer_activity_oprBtn);
        hintView = (TextView)this.findViewById(R.id.big_file_viewer_activity_hintView);
         
       	// The bar and hint start hidden. refreshFileStatus and later events decide whether to show
       	// them.
       	downloadBar.setVisibility(View.GONE);
       	hintView.setVisibility(View.GONE);

	   	this.setTitle("文件信息");
	   	
	   	// 外部传入的参数无效处理，退回上级Activity
	   	if (!checkFileParams()) {
			this.finish();
		}
	
	   	// 初始化文件图标和文件名
	   	fileIconView.setImageDrawable(this.getResources().getDrawable(
				BigFileViewerActivity.getFileIconResource(fileName)));
	   	fileNameView.setText(fileName);
       	// 文件大小的显示在“文件状态刷新”方法中处理哟
		this.initDownloadListener();
		// 刷新文件状态和UI（文件是否下载完成、按钮的文言描述、是否显示下载提示的进度条，等）
		this.refreshFileStatus();
    }

	@Override
	public void initListeners()
	{
		// “下载”按钮被点击时的响应事件
		oprButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With needsDownload false the button always opens the file, matching
				// refreshFileStatus, which shows such files as complete.
				if(isNeedsDownload(BigFileViewerActivity.this))
				{
					// 取得下载管理类实例
					final BigFileDownloadManager bfdm = MyApplication.from(BigFileViewerActivity.this).getBigFileDownloadManager();

					// When the manager holds this file's task, a complete local file is opened
					// straight away. Otherwise the manager's status chooses the action.
					if(bfdm.isSameMd5(getFileMd5(BigFileViewerActivity.this)))//当前任务是主界面中正在显示的这个文件的下载任务
					{
						// 本地文件已完整时可直接打开
						if(checkFileComplete(BigFileViewerActivity.this))
						{
							Log.d(getLogTag(), "【文件查看-当前任务】[isFileCompelte=true]initListeners调用中。。");
							openDownloadedFileFrom(BigFileViewerActivity.this);
						}
						else
						{
							Log.d(getLogTag(), "【文件查看-当前任务】[isFileCompelte=false]initListeners调用中。。（bfdm.getFileStatus()="+bfdm.getFileStatus()+")");

							// 根据不同的下载任务状态执行不同的下载处理逻辑
							switch (bfdm.getFileStatus())
							{
								// 文件已完整下载
								case FILE_COMPLETE:
								{
									openDownloadedFileFrom(BigFileViewerActivity.this);
									break;
								}
								// 否则执行文件的下载逻辑
								case FILE_NOT_COMPLETE:
								{
									triggerDownload(BigFileViewerActivity.this);
									break;
								}
								// 下载任务正在下载时，点击暂停下载按钮
								case FILE_DOWNLOADING:
								{
									// A click while downloading pauses. A click while paused or
									// not complete goes through doDownload, which resumes from the
									// bytes on disk.
									requestPause(BigFileViewerActivity.this);
									break;
								}
								// 下载任务暂停状态时，点击下载按钮，继续下载操作
								case FILE_DOWNLOAD_PAUSE:
								{
									triggerDownload(BigFileViewerActivity.this);
									break;
								}
							}

							// 刷新当前的下载状态面板
							updateStatusView(BigFileViewerActivity.this, bfdm.getFileStatus());
						}
					}
					else {
						// 主界面中现在显示的不是这个任务，直接按本地文件是否完整进行判断
						// 如果当前聊天界面上的一个文件本地已经存在，则可直接打开
						if(checkFileComplete(BigFileViewerActivity.this))
						{
							Log.d(getLogTag(), "【文件查看-非当前任务】initListeners调用中，" +
									"用户可以直接打开文件，因为文件已就绪。");

							openDownloadedFileFrom(BigFileViewerActivity.this);
						}
						// 文件在本地未就绪，则开始下载
						else
						{
							// 启动文件下载
							Log.d(getLogTag(),"【文件查看-非当前任务】initListeners调用中，用户应是点击 doDownload()了");

							// The manager holds another file's task or none. doDownload asks
							// before cancelling a different file's running download.
							triggerDownload(BigFileViewerActivity.this);
						}
					}
				}
				else {// 打开该文件
					openDownloadedFileFrom(BigFileViewerActivity.this);
				}
			}

		});
	}

	@Override
	public void onPause()
	{
		// Passing null as the manager's observer detaches this screen when it leaves the
		// foreground. onResume sets it again, so observer updates reach this screen only while it
		// is resumed.
		super.onPause();

		// 取得下载管理类实例
		BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
		// 移除观察者
		bfdm.setDownloadObserver(null);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// 取得下载管理类实例
		BigFileDownloadManager bfdm = MyApplication.from(this).getBigFileDownloadManager();
		// 设置本界面的观察者
		bfdm.setDownloadObserver(downloadListener);
	}

	@Override
	public void initDataFromIntent()
	{
		// 解析参数
		ArrayList<Object> _tempObjs = ActivityIntents.extractBigFileArgs(this.getIntent());

		// The list is positional: name, directory, MD5, length and the needs-download flag at
		// indexes 0 to 4. The casts throw if an entry has another type, and unboxing throws if the
		// length or flag is null.
		fileName = (String)_tempObjs.get(0);
		fileDir = (String)_tempObjs.get(1);
		fileMd5 = (String)_tempObjs.get(2);
		fileLength = (Long)_tempObjs.get(3);
		needsDownload = (Boolean)_tempObjs.get(4);
		
		Log.w(logTag,"【文件查看】Intent传进来的参数：fileName="+fileName+", fileDir="+fileDir
				+", fileMd5="+fileMd5+", fileLen="+fileLength);
		
		// 传进来的fileLength小于0时按0处理
		if(fileLength < 0) {
			// A length clamped to 0 is then rejected by checkFileParams, which ends the screen in
			// initViews.
			fileLength = 0;
		}
	}

	/**
	 * No server query is made. This screen's state comes only from the intent, the local file and
	 * the download manager.
	 */
	@Override
	public DataFromServer queryData(String... params) { return null; }

	@Override
	public void refreshToView(Object dataFromServer) { }


	/**
	 * These static accessors let code holding an activity reference, such as the observer and the
	 * click listener, reach its private state and helpers.
	 */
	public static boolean isNeedsDownload(BigFileViewerActivity activity)
	{
		return activity.needsDownload;
	}

	public static String getFileMd5(BigFileViewerActivity activity)
	{
		return activity.fileMd5;
	}

	public static ProgressBar getDownloadBar(BigFileViewerActivity activity)
	{
		return activity.downloadBar;
	}

	public static void updateSizeTextFrom(BigFileViewerActivity activity)
	{
		activity.updateSizeText();
	}

	/**
	 * Goes straight to startDownload, so the prompt that doDownload shows about another file's
	 * running task is skipped.
	 */
	public static void launchDownload(BigFileViewerActivity activity, BigFileDownloadManager bfdm)
	{
		activity.startDownload(bfdm);
	}

	public static boolean checkFileComplete(BigFileViewerActivity activity)
	{
		return activity.isLocalFileComplete();
	}

	public static String getLogTag()
	{
		return logTag;
	}

	public static void openDownloadedFileFrom(BigFileViewerActivity activity)
	{
		activity.openDownloadedFile();
	}

	public static void triggerDownload(BigFileViewerActivity activity)
	{
		activity.doDownload();
	}

	public static void requestPause(BigFileViewerActivity activity)
	{
		activity.pauseDownload();
	}

	public static void updateStatusView(BigFileViewerActivity activity, BigFileDownloadManager.FileStatus status)
	{
		activity.updateButtons(status);
	}

	public static void setProgressVisible(BigFileViewerActivity activity, boolean visible)
	{
		activity.showProgress(visible);
	}

	public static void setHintText(BigFileViewerActivity activity, String text)
	{
		activity.showHint(text);
	}

}
