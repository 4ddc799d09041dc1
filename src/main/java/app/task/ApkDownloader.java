/*
 * Downloads a new client APK with a blocking horizontal progress dialog, using
 * FileDownloader.DownloadTask. On success it hands the saved file to FileOpener for installation,
 * and on failure it logs and shows an error toast. startDownload must be called on the main thread
 * because it shows a dialog and starts an AsyncTask.
 */
package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import app.util.StringUtils;

import com.selsatec.android.widget.WidgetUtils;

import java.io.File;

/**
 * 客户端新版本 APK 的下载与安装：带进度框下载到应用缓存目录，完成后打开系统安装界面.
 */
public class ApkDownloader
{
	private static final String TAG = ApkDownloader.class.getSimpleName();

	private final Activity activity;
	private final int versionCode;
	private final String fileSize;
	private final String url;

	public ApkDownloader(Activity activity, int versionCode, String fileSize, String url)
	{
		this.activity = activity;
		this.versionCode = versionCode;
		this.fileSize = fileSize;
		this.url = url;
	}

	/** 开始下载（地址为空时抛出异常）. */
	public void startDownload() throws Exception
	{
		if (url == null || url.trim().length() == 0)
			throw new IllegalArgumentException("无效的新版下载地址：" + url);
		// External cache is preferred. getExternalCacheDir returns null when shared storage is
		// unavailable, and then internal cache is used.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		String fileName = "update_" + versionCode + ".apk";
		// FileDownloader appends to an existing file. Removing any earlier file with the same
		// version name makes the download start from zero bytes.
		new File(dir, fileName).delete();

		final ProgressDialog progress = new ProgressDialog(activity);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum is 100 because DownloadTask publishes whole percentages from 0 to 100.
		progress.setMax(100);
		// The dialog cannot be dismissed by the user. Only the success and failure callbacks close
		// it.
		progress.setCancelable(false);
		progress.setMessage("Downloading (" + fileSize + ")...");
		progress.show();

		// The file size text becomes the expected total through StringUtils.toLong. If that value
		// is 0 or less, the task falls back to the response's Content-Length for progress.
		new FileDownloader.DownloadTask(activity, url, dir.getAbsolutePath(), fileName, StringUtils.toLong(fileSize))
		{
			@Override
			public void onProgressUpdate(Integer... values)
			{
				progress.setProgress(values[0]);
			}

			@Override
			public void onPostExecute_onSucess(String fileAbsolutePath)
			{
				progress.dismiss();
				// The dialog is dismissed before the installer opens. A false result from
				// FileOpener only produces a toast naming the path.
				if (!FileOpener.openFile(activity, fileAbsolutePath))
					WidgetUtils.showToast(activity, "Can not open " + fileAbsolutePath, WidgetUtils.ToastType.ERROR);
			}

			@Override
			public void onPostExecute_onException(Exception e)
			{
				progress.dismiss();
				Log.w(TAG, "新版下载失败：" + url, e);
				WidgetUtils.showToast(activity, "Download failed: " + e.getMessage(), WidgetUtils.ToastType.ERROR);
			}
		}.execute();
	}

}
