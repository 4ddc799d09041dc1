/*
 * Delivers bitmaps for image views by checking, in order, an in-memory LRU of a fixed number of
 * bitmaps, a file in the cache directory, and finally a download run on a thread pool shared by
 * every instance. A hit returns the bitmap at once; a miss returns null and later posts onLoaded
 * or onFailed to the main thread. One cache key names both the memory entry and the cache file, so
 * both layers are keyed alike.
 */
package app.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图片加载器：先查内存缓存、再查本地缓存目录（文件名为调用者给出的文件名，没给时用URL的hash），
 * 都没有时在后台下载到缓存目录，完成后在主线程通过 {@link ImageLoadCallback} 通知调用者.
 * 各 loadImage 方法在缓存里已有图片时直接返回它，否则返回 null（图片稍后经回调送达）.
 */
public class AsyncImageLoader
{
	private static final String TAG = AsyncImageLoader.class.getSimpleName();
	/**
	 * Static, so all loaders share at most three concurrent downloads; later requests wait in the
	 * pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** 图片加载完成（或失败）的回调 */
	public interface ImageLoadCallback
	{
		void onLoaded(ImageView imageView, Bitmap bitmap);

		default void onFailed(ImageView imageView)
		{
		}
	}

	private final String cacheDir;
	private final LruCache<String, Bitmap> memCache;

	/**
	 * @param cacheDir 本地缓存目录
	 */
	public AsyncImageLoader(String cacheDir)
	{
		this(cacheDir, 64);
	}

	/**
	 * @param cacheDir 本地缓存目录
	 * @param maxCachedCount 内存中最多缓存的图片数
	 */
	public AsyncImageLoader(String cacheDir, int maxCachedCount)
	{
		this.cacheDir = cacheDir;
		// LruCache counts entries here, one per bitmap, not bytes; a count of 0 or less is raised
		// to 1 because LruCache rejects a non-positive size.
		this.memCache = new LruCache<>(Math.max(1, maxCachedCount));
	}

	public Bitmap loadImage(ImageView imageView, String url, ImageLoadCallback callback)
	{
		return loadImage(imageView, url, null, callback, null, -1, -1, true);
	}

	public Bitmap loadImage(ImageView imageView, String url, String fileName, ImageLoadCallback callback)
	{
		return loadImage(imageView, url, fileName, callback, null, -1, -1, true);
	}

	public Bitmap loadImage(ImageView imageView, String url, String fileName, ImageLoadCallback callback, int reqWidth, int reqHeight)
	{
		return loadImage(imageView, url, fileName, callback, null, reqWidth, reqHeight, true);
	}

	/**
	 * @param fileName 本地缓存文件名，null 时由 url 得出
	 * @param defaultBitmap 不为 null 时，在图片送达前先显示它
	 * @param reqWidth 解码时的目标宽（小于等于0表示原图）
	 * @param reqHeight 解码时的目标高
	 * @param useDiskCache 是否读写本地缓存文件（false 时只用内存缓存）
	 */
	public Bitmap loadImage(final ImageView imageView, final String url, String fileName, final ImageLoadCallback callback
			, Bitmap defaultBitmap, final int reqWidth, final int reqHeight, final boolean useDiskCache)
	{
		final String key = cacheKey(url, fileName);
		// With neither a file name nor a url there is no key, so nothing is loaded and no callback
		// runs.
		if (key == null)
			return null;
		Bitmap bm = memCache.get(key);
		if (bm != null)
			return bm;
		final File file = cacheFile(key);
		// A cache file that exists but fails to decode falls through to a fresh download over the
		// same path.
		if (useDiskCache && file != null && file.isFile())
		{
			bm = decode(file.getAbsolutePath(), reqWidth, reqHeight);
			if (bm != null)
			{
				memCache.put(key, bm);
				return bm;
			}
		}
		if (defaultBitmap != null && imageView != null)
			imageView.setImageBitmap(defaultBitmap);
		if (url == null)
			return null;
		EXECUTOR.execute(() -> {
			Bitmap loaded = null;
			try
			{
				// Without a usable cache file the download goes to a temp file, which is deleted
				// after decoding so only the memory cache keeps the image.
				File target = (useDiskCache && file != null) ? file : File.createTempFile("img", ".tmp");
				if (download(url, target))
					loaded = decode(target.getAbsolutePath(), reqWidth, reqHeight);
				if (target != file)
					target.delete();
			} catch (Exception e)
			{
				Log.w(TAG, "图片加载失败：" + url + "，" + e.getMessage());
			}
			final Bitmap result = loaded;
			if (result != null)
				memCache.put(key, result);
			MAIN.post(() -> {
				// With no callback the image still lands in the memory cache for the next
				// loadImage.
				if (callback == null)
					return;
				if (result != null)
					callback.onLoaded(imageView, result);
				else
					callback.onFailed(imageView);
			});
		});
		return null;
	}

	/** 清除某个url（没给文件名时的缓存键）对应的内存与本地缓存，下次加载时会重新下载. */
	public void evictCache(String url)
	{
		String key = cacheKey(url, null);
		if (key == null)
			return;
		memCache.remove(key);
		File f = cacheFile(key);
		if (f != null)
			f.delete();
	}

	private static String cacheKey(String url, String fileName)
	{
		if (fileName != null && fileName.length() > 0)
			return fileName;
		// A url key is u plus the hex of url.hashCode(), e.g. a hash of -1 gives uffffffff; a
		// non-empty fileName is used as given.
		return url == null ? null : "u" + Integer.toHexString(url.hashCode());
	}

	private File cacheFile(String key)
	{
		if (cacheDir == null)
			return null;
		File dir = new File(cacheDir);
		if (!dir.exists())
			dir.mkdirs();
		return new File(dir, key);
	}

	private static boolean download(String url, File target) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			// Bytes go to a .part file first and are renamed onto the target only when complete
			// and non-empty, so a failed read leaves the old cache file untouched.
			File tmp = new File(target.getAbsolutePath() + ".part");
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp))
			{
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			}
			// The || true discards the delete's result, so only a non-empty body and the rename
			// decide the return value.
			return tmp.length() > 0 && (target.delete() || true) && tmp.renameTo(target);
		} finally
		{
			conn.disconnect();
		}
	}

	private static Bitmap decode(String path, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (reqWidth > 0 && reqHeight > 0)
		{
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Doubles the sample while halving still stays at or above both requested sizes:
			// 1000x800 asked at 200x200 stops at 4, decoding about 250x200.
			while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight)
				sample *= 2;
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, opts);
	}
}
