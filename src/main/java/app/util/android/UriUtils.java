/*
 * Turns a Uri into a File. File and scheme-less Uris map straight to their path, and any other
 * scheme is copied through FileUtils into the picture save directory.
 */
package app.util.android;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import app.task.FileUtils;

import java.io.File;

/**
 * Uri 与本地文件的转换.
 */
public class UriUtils
{
	/**
	 * 取 Uri 对应的本地文件：file:// 直接取其路径；content:// 时复制到应用缓存目录后返回该副本；失败时返回 null.
	 */
	public static File getFileFromUri(Context context, Uri uri)
	{
		if (uri == null)
			return null;
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath() == null ? null : new File(uri.getPath());
		FileUtils.FileInfo info = FileUtils.getFileInfo(context, uri);
		// Keeping only the last path segment of the reported name keeps the copy inside dir;
		// empty, . and .. names get a time-based name instead.
		String name = info != null && info.getName() != null ? new File(info.getName()).getName() : "";
		if (name.isEmpty() || name.equals(".") || name.equals(".."))
			name = "uri_" + System.currentTimeMillis();
		File dir = new File(app.chat.pic.send.PicMessageSender.getPicSavePath(context));
		dir.mkdirs();
		File dest = new File(dir, name);
		return FileUtils.copyFile(uri, dest) ? dest : null;
	}
}
