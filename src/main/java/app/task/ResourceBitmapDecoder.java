/*
 * Decodes drawable resources, scales bitmaps by a factor, and writes them as JPEG files. Failures
 * are logged and returned as null or false instead of being thrown, so callers only need to check
 * the return value.
 */
package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 位图的解码、缩放和（JPEG 质量压缩）保存.
 * decodeBitmap、saveBitmap、compressToFile 是调用方用的另一些名字，分别与 decodeResource、saveBitmapToFile 相同.
 */
public class ResourceBitmapDecoder
{
	private static final String TAG = ResourceBitmapDecoder.class.getSimpleName();

	/** 解码图片资源，失败时返回 null. */
	public static Bitmap decodeResource(Context context, int resId)
	{
		try
		{
			// The catch below takes Throwable, so an OutOfMemoryError during decoding also yields
			// null.
			return BitmapFactory.decodeResource(context.getResources(), resId);
		}
		catch (Throwable e)
		{
			Log.w(TAG, "解码资源图片失败：" + resId, e);
			return null;
		}
	}

	public static Bitmap decodeBitmap(Context context, int resId)
	{
		return decodeResource(context, resId);
	}

	/** 按比例缩放（scale 为 1 时返回原图），filter 表示缩放时是否做平滑过滤；原图为 null 时返回 null. */
	public static Bitmap scaleBitmap(Bitmap src, float scale, boolean filter)
	{
		if (src == null)
			return null;
		// An exact scale of 1 returns the same Bitmap object, not a copy. Recycling the result
		// also recycles the source.
		if (scale == 1F)
			return src;
		// Rounded and kept at least 1 pixel. For example, 100x50 at 0.5 gives 50x25, and a tiny
		// scale of 0.001 still gives 1x1, which createScaledBitmap requires.
		int w = Math.max(1, Math.round(src.getWidth() * scale)), h = Math.max(1, Math.round(src.getHeight() * scale));
		return Bitmap.createScaledBitmap(src, w, h, filter);
	}

	/** 以 JPEG（quality 0~100）保存到文件，成功返回 true. */
	public static boolean saveBitmapToFile(Bitmap bitmap, int quality, File file)
	{
		if (bitmap == null || file == null)
			return false;
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			// Returns compress's own result. The file is always opened and truncated first, so a
			// false result can leave an empty or partial file.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		catch (Exception e)
		{
			Log.w(TAG, "保存图片失败：" + file, e);
			return false;
		}
		finally
		{
			// The stream is closed after both success and failure. A failure while closing is
			// ignored and does not change the result.
			if (out != null)
				try
				{
					out.close();
				}
				catch (Exception ignored)
				{
				}
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, int quality, File file)
	{
		return saveBitmapToFile(bitmap, quality, file);
	}

	public static boolean compressToFile(Bitmap bitmap, int quality, File file)
	{
		return saveBitmapToFile(bitmap, quality, file);
	}
}
