/*
 * Holds DownloadTask, an AsyncTask that downloads a URL into a directory through a temporary file
 * and reports the outcome on the main thread through overridable callbacks. doInBackground returns
 * either the saved path or the exception it caught. onPostExecute then picks the callback by that
 * result's type.
 */
package app.framework.android;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件的后台任务.
 */
public class FileTask
{
	/**
	 * 把URL指向的文件下载到指定目录（文件名取URL的file_name参数，没有时取路径的最后一段），
	 * 进度按百分比通过onProgressUpdate给出，结果通过onDownloadSuccess/onDownloadFailed给出.
	 */
	public static class DownloadTask extends AsyncTask<Object, Integer, Object>
	{
		protected Activity activity;
		private final String url;
		private final String saveDir;

		public DownloadTask(Activity activity, String url, String saveDir)
		{
			this.activity = activity;
			this.url = url;
			this.saveDir = saveDir;
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			HttpURLConnection conn = null;
			try
			{
				if (url == null || saveDir == null)
					throw new IllegalArgumentException("url或保存目录无效");
				Uri uri = Uri.parse(url);
				// The file_name query parameter wins over the last path segment; e.g. a URL ending
				// in /files/x.bin?file_name=a.pdf saves as a.pdf.
				String name = uri.getQueryParameter("file_name");
				if (name == null)
					name = uri.getLastPathSegment();
				File dest = new File(saveDir, name);
				// Canonical paths make the check see through ".." segments. The target must lie
				// strictly inside saveDir, so a name that resolves outside it is rejected before
				// any network access.
				if (!dest.getCanonicalPath().startsWith(new File(saveDir).getCanonicalPath() + File.separator))
					throw new IllegalArgumentException("文件名无效：" + name);
				dest.getParentFile().mkdirs();

				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new Exception("下载失败，HTTP " + conn.getResponseCode());
				// A length of -1 (unknown) skips progress reports. Example: 512 of 2048 bytes
				// publishes 25.
				long total = conn.getContentLength();
				// Data is written to dest plus ".tmp" and renamed only after the stream ends, so
				// dest receives the file only once it is fully written.
				File tmp = new File(dest.getAbsolutePath() + ".tmp");
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp))
				{
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buf)) > 0)
					{
						out.write(buf, 0, n);
						done += n;
						if (total > 0)
							publishProgress((int) (done * 100 / total));
					}
				}
				if (!tmp.renameTo(dest))
					throw new Exception("文件保存失败：" + dest);
				return dest.getAbsolutePath();
			}
			catch (Exception e)
			{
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
			// Any result that is not a String is the exception returned by doInBackground.
			if (result instanceof String)
				onDownloadSuccess((String) result);
			else
				onDownloadFailed((Exception) result);
		}

		/** 下载成功，参数是保存后的文件完整路径. */
		public void onDownloadSuccess(String fileSavedPath)
		{
		}

		public void onDownloadFailed(Exception e)
		{
		}
	}
}
