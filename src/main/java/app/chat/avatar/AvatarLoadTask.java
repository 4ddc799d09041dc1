/*
 * Loads one user's avatar off the UI thread. doInBackground finds the cached uid.jpg through
 * HeadIconUrls and downloads it first when caching is off or the file is missing and a server
 * fetch is allowed. It then decodes the file and scales it if asked. onPostExecute passes the
 * result, possibly null, to onAvatarLoaded on the UI thread; subclasses override that method to do
 * something other than filling imageView.
 */
package app.chat.avatar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用户头像异步加载：先读本地缓存（uid.jpg），没有时（或不用缓存时）按需从服务端下载并缓存，
 * 结果按指定大小缩放后交给{@link #onAvatarLoaded(Bitmap)}（默认显示到imageView上）.
 */
public class AvatarLoadTask extends AsyncTask<Object, Integer, Bitmap>
{
	private static final String TAG = AvatarLoadTask.class.getSimpleName();

	protected Activity activity;
	protected String uid;
	/** 要显示头像的View，可为null */
	protected ImageView imageView;
	/** 本地没有头像时是否从服务端下载 */
	protected boolean needTryGetAvatarFromServer;
	protected int width;
	protected int height;
	/** false时忽略本地缓存、总是从服务端重新下载 */
	private boolean useCache = true;

	public AvatarLoadTask(Activity activity, String uid, ImageView imageView, boolean needTryGetAvatarFromServer, int width, int height)
	{
		this.activity = activity;
		this.uid = uid;
		this.imageView = imageView;
		this.needTryGetAvatarFromServer = needTryGetAvatarFromServer;
		this.width = width;
		this.height = height;
	}

	public void setUseCache(boolean useCache)
	{
		this.useCache = useCache;
	}

	/** 开始加载. */
	public void load()
	{
		// The thread-pool executor lets several avatar loads run at once instead of queuing behind
		// AsyncTask's serial default.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Bitmap doInBackground(Object... params)
	{
		if (uid == null)
			return null;
		File f = HeadIconUrls.getAvatarFile(activity, uid);
		if (f == null)
			return null;
		try
		{
			// When the download is skipped or fails, any older cached file is still decoded below.
			if ((!useCache || !f.exists()) && needTryGetAvatarFromServer)
				download(HeadIconUrls.getAvatarDownloadUrl(activity, uid), f);
			if (!f.exists())
				return null;
			Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
			// A width or height of 0 or less returns the bitmap at its decoded size; for example,
			// 0, 0 skips scaling.
			return b == null || width <= 0 || height <= 0 ? b : Bitmap.createScaledBitmap(b, width, height, true);
		}
		catch (Exception e)
		{
			Log.w(TAG, "头像" + uid + "加载失败: " + e.getMessage());
			return null;
		}
	}

	private static void download(String url, File to) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try
		{
			// A non-200 response leaves the cached file untouched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return;
			to.getParentFile().mkdirs();
			// Writing to a .tmp file and then renaming it keeps a half-finished download from
			// replacing the cached avatar; a failed rename removes the temp file.
			File tmp = new File(to.getAbsolutePath() + ".tmp");
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp))
			{
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			}
			if (!tmp.renameTo(to))
				tmp.delete();
		}
		finally
		{
			conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		onAvatarLoaded(result);
	}

	/** 头像加载完成（result为null表示没有头像），默认显示到imageView上. */
	public void onAvatarLoaded(Bitmap result)
	{
		if (result != null && imageView != null)
			imageView.setImageBitmap(result);
	}
}
