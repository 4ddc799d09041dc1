/*
 * Streams a URL into fileDir/fileName on AsyncTask's worker thread, publishing progress as whole
 * percentages. doInBackground returns either the saved path or the Exception it caught.
 * onPostExecute dispatches on that type to one of two overridable callbacks. Subclasses override
 * onProgressUpdate and the two result callbacks, which do nothing by default.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：把 url 的内容下载（可断点续传：本地已有部分时追加写入）到 fileDir/fileName.
 */
public class FileDownloader
{
	/**
	 * 下载任务：进度以百分比（0~100）通过 onProgressUpdate 通知，结束时调用
	 * {@link #onPostExecute_onSucess(String)} 或 {@link #onPostExecute_onException(Exception)}.
	 */
	public static class DownloadTask extends AsyncTask<Object, Integer, Object>
	{
		protected Context context;
		private final String url;
		private final String fileDir;
		private final String fileName;
		private final long fileLength;

		public DownloadTask(Context context, String url, String fileDir, String fileName, long fileLength)
		{
			this.context = context;
			this.url = url;
			this.fileDir = fileDir;
			this.fileName = fileName;
			this.fileLength = fileLength;
		}

		private File getFile()
		{
			return new File(fileDir, fileName);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			HttpURLConnection conn = null;
			try
			{
				File file = getFile();
				if (file.getParentFile() != null)
					file.getParentFile().mkdirs();
				// Bytes already in the file count as done. The new bytes are written after them.
				long done = file.exists() ? file.length() : 0;
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// Any status other than 200 is turned into an exception. That exception is
				// returned as the task's result, not thrown.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new Exception("HTTP " + conn.getResponseCode() + " from " + url);
				// An explicit fileLength wins. Otherwise the total is the existing bytes plus
				// Content-Length, or 0 when unknown, which disables progress. Example: 1000 bytes
				// on disk and a Content-Length of 3000 give a total of 4000. After 2000 more
				// bytes, done is 3000 and progress is 75.
				long total = fileLength > 0 ? fileLength : (conn.getContentLengthLong() > 0 ? done + conn.getContentLengthLong() : 0);
				InputStream in = conn.getInputStream();
				// Opens in append mode only when the file already has content, so a new or empty
				// file is written from the start.
				FileOutputStream out = new FileOutputStream(file, done > 0);
				try
				{
					byte[] buf = new byte[8192];
					// Reading stops at end of stream or when the task is cancelled. In both cases
					// the loop exits normally and the path is still returned.
					for (int n; (n = in.read(buf)) > 0 && !isCancelled(); )
					{
						out.write(buf, 0, n);
						done += n;
						// The percentage is computed in long arithmetic and capped at 100, because
						// done can exceed a total that came from an inexact fileLength.
						if (total > 0)
							publishProgress((int) Math.min(100, done * 100 / total));
					}
				}
				finally
				{
					out.close();
					in.close();
				}
				return file.getAbsolutePath();
			}
			catch (Exception e)
			{
				// Returning the exception instead of throwing lets onPostExecute report it on the
				// main thread.
				return e;
			}
			finally
			{
				if (conn != null)
					conn.disconnect();
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// The result is only ever a String path or an Exception, so this type check chooses
			// the callback.
			if (result instanceof Exception)
				onPostExecute_onException((Exception) result);
			else
				onPostExecute_onSucess((String) result);
		}

		/** 本地文件已完整、不需要下载时调用：直接按成功处理. */
		public void finishWithoutDownload()
		{
			// Calls the lifecycle callbacks directly on the caller's thread without starting the
			// task. The caller must be on the main thread if the overrides touch views.
			onPreExecute();
			onProgressUpdate(100);
			onPostExecute_onSucess(getFile().getAbsolutePath());
		}

		@Override
		public void onProgressUpdate(Integer... values)
		{
		}

		public void onPostExecute_onSucess(String fileAbsolutePath)
		{
		}

		public void onPostExecute_onException(Exception e)
		{
		}
	}
}
