/*
 * Reads a content Uri's display name, size, last-modified time and MIME type through the
 * ContentResolver, and copies a Uri's bytes to a local file. Both methods catch their own errors,
 * log them, and report failure with null or false.
 */
package app.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;

import com.selsatec.android.ApplicationRoot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 通过 Uri（ContentProvider）读取文件信息、把 Uri 指向的文件复制到本地文件.
 */
public class FileUtils
{
	private static final String TAG = FileUtils.class.getSimpleName();

	/** Uri 指向的文件的信息 */
	public static class FileInfo
	{
		private String name;
		private String type;
		private long size;
		private long lastModified;

		public String getName()
		{
			return name;
		}

		public String getType()
		{
			return type;
		}

		public long getSize()
		{
			return size;
		}

		public long getLastModified()
		{
			return lastModified;
		}
	}

	/** 读取 Uri 指向的文件的名称、类型、大小和修改时间，读不到时返回 null. */
	public static FileInfo getFileInfo(Context context, Uri uri)
	{
		Cursor c = null;
		try
		{
			c = context.getContentResolver().query(uri, null, null, null, null);
			// Returns null for a null cursor or a cursor with no rows, so callers never get a
			// half-filled FileInfo from an empty query.
			if (c == null || !c.moveToFirst())
				return null;
			FileInfo info = new FileInfo();
			int i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			// Providers without a DISPLAY_NAME column fall back to the Uri's last path segment.
			info.name = i >= 0 ? c.getString(i) : uri.getLastPathSegment();
			i = c.getColumnIndex(OpenableColumns.SIZE);
			// A missing or NULL size column gives 0. The same happens for the last-modified time
			// below, so 0 means unknown, not empty.
			info.size = i >= 0 && !c.isNull(i) ? c.getLong(i) : 0;
			i = c.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
			info.lastModified = i >= 0 && !c.isNull(i) ? c.getLong(i) : 0;
			// getType can return null when the provider does not report a MIME type.
			info.type = context.getContentResolver().getType(uri);
			return info;
		}
		catch (Exception e)
		{
			Log.w(TAG, "读取Uri文件信息失败：" + uri, e);
			return null;
		}
		finally
		{
			// The cursor is closed on every path, including the early null return and the
			// exception path.
			if (c != null)
				c.close();
		}
	}

	/** 把 Uri 指向的文件复制到 dest（覆盖），成功返回 true. */
	public static boolean copyFile(Uri uri, File dest)
	{
		try
		{
			if (dest.getParentFile() != null)
				dest.getParentFile().mkdirs();
			// Uses the application-wide ContentResolver from ApplicationRoot, which is why no
			// Context parameter is needed.
			InputStream in = ApplicationRoot.getRoot().getContentResolver().openInputStream(uri);
			if (in == null)
				return false;
			OutputStream out = new FileOutputStream(dest);
			try
			{
				byte[] buf = new byte[8192];
				// read with a non-empty buffer returns -1 only at end of stream, so n > 0 copies
				// everything. FileOutputStream without append mode replaces any existing dest.
				for (int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
			}
			finally
			{
				out.close();
				in.close();
			}
			return true;
		}
		catch (Exception e)
		{
			Log.w(TAG, "复制Uri文件失败：" + uri + " -> " + dest, e);
			return false;
		}
	}
}
