/*
 * Keeps the state of a single resumable download at a time (md5, target directory, name, length
 * and a FileStatus) and reports its life cycle to one DownloadObserver. startDownload first
 * cancels any earlier task, stores the new parameters, then builds an anonymous
 * FileDownloader.DownloadTask whose callbacks update fileStatus and forward each event to the
 * observer. pauseTask drops only the task object and keeps the file data, so startDownload can be
 * called again with the same md5 and the bytes already held. cancelTask clears everything through
 * reset(). An error during download is turned into a pause, followed by onError.
 */
package com.renvovan.rainbowchat.network.http.bigfile;

import android.content.Context;
import android.util.Log;

import app.chat.file.ChatFileUtils;
import app.task.FileDownloader;

/**
 * 大文件下载管理器。
 * 
 */
public class BigFileDownloadManager{
	private static final String logTag = "BigFileDownloadManager";
	
	private Context context = null;
	
//--------------------------------------------------<下载相关>
	private DownloadObserver downloadObserver = null;
	
	/**
	 * Null until a download starts and again after reset(); onPreExecute sets FILE_DOWNLOADING,
	 * success sets FILE_COMPLETE, pause or error sets FILE_DOWNLOAD_PAUSE, and cancelTask leaves
	 * FILE_NOT_COMPLETE.
	 */
	private FileStatus fileStatus = null;
	
	/**
	 * The running task; set to null by pauseTask and reset(), which is how cancelTask and
	 * pauseTask know whether there is anything to cancel.
	 */
	private FileDownloader.DownloadTask downloadTask = null;
	
	private String fileName = null;
	private String fileDir = null;
	/**
	 * Identifies the current file to the observer in every callback; cleared by reset(), so
	 * isSameMd5 returns false after a cancel.
	 */
	private String fileMd5 = null;
	private long fileLength = 0;
//--------------------------------------------------</下载相关>
	
	public BigFileDownloadManager(Context _context)
	{
		context = _context;
	}
	
	/**
	 * 取消一个目前正在进行中的任务并复位相关所有状态。
	 * 
	 * @param async_notify_cancel_evt_in_demon 若本参数为true则将取消事件通知给注册在此管理器中的
	 * 观察者对象，否则不通知。
	 */
	public void cancelTask(boolean async_notify_cancel_evt_in_demon)
	{
		Log.d(logTag, "[大文件下载管理器] cancelTask()已被调用。。");
		
		logStatus();
		
		// reset() runs only when a task exists and cancel() did not throw. The md5 is kept
		// beforehand so onCancel below still reports it.
		String cancelledMd5 = this.fileMd5;
		if(this.downloadTask != null)
		{
			try
			{
				this.downloadTask.cancel(true);
				// 清除所有状态
				reset();
				
				Log.i(logTag, "[大文件下载管理器] cancelTask()成功【OK】");
			}
			catch(Exception e)
			{
				Log.w(logTag, "[大文件下载管理器] cancelTask()时发生了异常【NO】", e);
			}
		}
		
		// reset() sets fileStatus to null, but this assignment runs after it, so a cancelled
		// manager reports FILE_NOT_COMPLETE rather than null, even when no task existed.
		this.fileStatus = FileStatus.FILE_NOT_COMPLETE;

		if(async_notify_cancel_evt_in_demon && this.downloadObserver != null)
		{
			downloadObserver.onCancel(cancelledMd5);
		}
	}
	
	/**
	 * 复位所有状态。
	 */
	public void reset()
	{
		this.downloadTask = null;
		this.fileName = null;
		this.fileDir = null;
		this.fileMd5 = null;
		this.fileLength = 0;
		this.fileStatus = null;
	}
	
	/**
	 * @return
	 * @see BigFileDownloadManager#fileName
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * @return
	 * @see BigFileDownloadManager#fileStatus
	 */
	public FileStatus getFileStatus()
	{
		return fileStatus;
	}
	
	/**
	 * 判断指定的MD5值与该管理器正在处理的文件的MD5值是否一致，<b>不区分大小写</b>。
	 * 
	 * @param md5_tobe_check
	 * @return
	 */
	public boolean isSameMd5(String md5_tobe_check)
	{
		// Returns false if either value is null; otherwise compares lower-cased copies, so "AB12"
		// and "ab12" count as the same file.
		return this.fileMd5 != null && md5_tobe_check != null && this.fileMd5.toLowerCase().equals(md5_tobe_check.toLowerCase());
	}
	
	/**
	 * 是否有一个大文件正在下载中。
	 * 
	 * @return true表示有，否则无
	 */
	public boolean isDownloading()
	{
		return this.fileStatus == FileStatus.FILE_DOWNLOADING;
	}
	
	/**
	 * 当前任务是否处于暂停中的状态。
	 * 
	 * @return true表示暂停，否则不是（停止/无任务/正在下载中等）
	 */
	public boolean isPaused()
	{
		return this.fileStatus == FileStatus.FILE_DOWNLOAD_PAUSE;
	}
	
	/**
	 * 暂停一个目前正在进行中的任务，保留文件相关的其它状态。
	 */
	public void pauseTask()
	{
		Log.d(logTag, "[大文件下载管理器] pauseTask()已被调用。。");
		
		logStatus();
		
		// With no task, the cancel is skipped, but the status is still set to paused and onPause
		// still fires below.
		if(this.downloadTask != null)
		{	
			try
			{
				this.downloadTask.cancel(true);
				// 此处只释放下载任务对象，保留其它数据
				this.downloadTask = null;
				
				Log.i(logTag, "[大文件下载管理器] pauseTask()成功【OK】");
			}
			catch(Exception e)
			{
				Log.w(logTag, "[大文件下载管理器] pauseTask()时发生了异常【NO】", e);
			}
		}
		
		// 维持原样，只做置状态标志位
		this.fileStatus = FileStatus.FILE_DOWNLOAD_PAUSE;

		// The md5 is not cleared here, so the observer receives the paused file's md5 and a later
		// startDownload can resume it.
		if(this.downloadObserver != null) {
            this.downloadObserver.onPause(fileMd5);
        }
	}
	
	/**
	 * 打印下载相关的一些关键状态（主要用于调试日志输出时观察用）。
	 */
	public void logStatus()
	{
		Log.w(logTag, "[大文件下载管理器] "
				+"[fileStatus="+fileStatus+", isDownloading?"+isDownloading()+"]"
				+"fileName="+fileName
				+", fileDir="+fileDir
				+", fileMd5="+fileMd5
				+", fileLen="+fileLength
				+"");
	}
	
	/**
	 * 设置大文件下载观察者。
	 * 
	 * @param observer
	 */
	public void setDownloadObserver(DownloadObserver observer) {
		downloadObserver = observer;
	}
	
	/**
	 * 开始从网络上把指定的文件下载到手机本地上。
	 * 
	 * @param _fileMd5
	 * @param _currentLength
	 * @param _fileDir
	 * @param _fileName
	 * @param _fileLength
	 */
	public void startDownload(final String _fileMd5, final long _currentLength, final String _fileDir, final String _fileName, final long _fileLength)
	{
		// 先取消掉可能存在的任务
		cancelTask(true);
		
		// 把本次下载任务的相关参数值暂存下来
		this.fileMd5 = _fileMd5;
		// cancelTask(true) above calls reset(), so the new values must be stored after it. It
		// also fires onCancel on every start, even when no task was running.
		this.fileDir = _fileDir;
		this.fileName = _fileName;
		this.fileLength = _fileLength;
		
		// 构建要下载的url
		String urlOfDownload = ChatFileUtils.buildDownloadUrl(this.context, _fileMd5, _currentLength);
		// The URL carries _currentLength, so a resumed download asks only for the remaining bytes.
		Log.d(logTag, "[大文件下载管理器]马上开始从"+urlOfDownload+"下载文件数据了。。。。。。。。");
		
		logStatus();
		this.downloadTask = new FileDownloader.DownloadTask(context, urlOfDownload, fileDir, fileName, fileLength)
		{
			// Last percentage reported to the observer; -1 ensures the first real value, including
			// 0, is always forwarded.
			private int lastProgress = -1; 
			
			@Override
			public void onPostExecute_onException(Exception e) {
				Log.e(logTag, "[大文件下载管理器] onPostExecute_onException -------------", e);
				BigFileDownloadManager.this.logStatus();
				// A failed download goes through pauseTask, so the observer gets onPause and then
				// onError, and the status ends as FILE_DOWNLOAD_PAUSE with the file data kept for
				// a retry.
				BigFileDownloadManager.this.pauseTask();

				if(BigFileDownloadManager.this.downloadObserver != null) {
					BigFileDownloadManager.this.downloadObserver.onError(BigFileDownloadManager.this.fileMd5, e);
				}
			};
			
			@Override
            public void onPostExecute_onSucess(String fileAbsolutePath) {
				Log.i(logTag, "[大文件下载管理器] onPostExecute_onSucess("+fileAbsolutePath+") -------------");
				BigFileDownloadManager.this.logStatus();

				// The status is set before onSuccess runs, so an observer that checks
				// getFileStatus inside the callback already sees FILE_COMPLETE.
				BigFileDownloadManager.this.fileStatus = FileStatus.FILE_COMPLETE;
				if(BigFileDownloadManager.this.downloadObserver != null) {
                    BigFileDownloadManager.this.downloadObserver.onSuccess(BigFileDownloadManager.this.fileMd5, fileAbsolutePath);
                }
			};
			
			//---------------------------------------- ^
			@Override
            public void onProgressUpdate(Integer... values) {
				// Repeated values are dropped: the sequence 5, 5, 6 reaches the observer as 5 and
				// 6 only.
				if(values[0] != lastProgress)
				{
					Log.d(logTag, "[大文件下载管理器] onProgressUpdate("+values[0]+") -------------");

					if(BigFileDownloadManager.this.downloadObserver != null) {
                        BigFileDownloadManager.this.downloadObserver.onProgress(BigFileDownloadManager.this.fileMd5, values);
                    }
					
					// 记下上一次的进度（相同进度不重复通知）
					lastProgress = values[0];
				}
			};
			
			@Override
			public void onPreExecute() {
				Log.d(logTag, "[大文件下载管理器] onPreExecute -------------");
				BigFileDownloadManager.this.logStatus();
				// Reset on each start so a task's first progress value is never dropped as a
				// repeat.
				lastProgress = -1;
				
				BigFileDownloadManager.this.fileStatus = FileStatus.FILE_DOWNLOADING;
				if(BigFileDownloadManager.this.downloadObserver != null) {
                    BigFileDownloadManager.this.downloadObserver.onStart(BigFileDownloadManager.this.fileMd5);
                }
			};
		};
		
		// When the local length already equals the full length (for example 1024 of 1024), no
		// request is sent and the task is completed through finishWithoutDownload instead of
		// execute.
		if(_currentLength == _fileLength)
		{
			Log.i(logTag, "[大文件下载管理器] 文件"+_fileName+"已经下载完成了，本次任务不需要真的从网络下载！"
					+"(_currentLength="+_currentLength+", _fileLength="+_fileLength+")");
			// 文件已完整，毋做无用请求
			this.downloadTask.finishWithoutDownload();
		}
		else
		{
			// 执行并下载
			this.downloadTask.execute();
		}
	}
	
	/**
	 * 大文件下载过程中的状态。
	 *
	 */
	public enum FileStatus
	{
		/** 【状态】文件已完成/文件下载任务已完成 */
		FILE_COMPLETE
		/** 【状态】文件正在下载中 */
		, FILE_DOWNLOADING
		/** 【状态】文件被手动暂停下载了 */
		, FILE_DOWNLOAD_PAUSE
		/** 【状态】文件尚未下载完整 */
		, FILE_NOT_COMPLETE
	}
	
	/**
	 * 大文件下载观察者。
	 * 
	 */
	public static abstract class DownloadObserver{
		/**
		 * 当大文件下载任务开始时被调用。
		 */
		public abstract void onStart(String _fileMd5);
		
		/**
		 * 当有大文件下载进度被更新时被调用。
		 * 
		 * @param progress 下载进度
		 */
		public abstract void onProgress(String _fileMd5, Integer...progress);
		
		/**
		 * 当大文件下载任务被暂停时被调用。
		 */
		public abstract void onPause(String _fileMd5);
		
		/**
		 * 当大文件下载任务被取消时被调用。
		 * 
		 * @param _fileMd5
		 */
		public abstract void onCancel(String _fileMd5);
		
		/**
		 * 当大文件下载任务成功完毕时被调用。
		 * 
		 * @param _fileMd5
		 * @param _fileAbsolutePath
		 */
		public abstract void onSuccess(String _fileMd5, String _fileAbsolutePath);
		
		/**
		 * 当大文件下载任务产生异常时被调用。
		 * 
		 * @param _fileMd5
		 * @param ex
		 */
		public abstract void onError(String _fileMd5, Exception ex);
	}
}
