/*
 * Builds the server avatar URL and the local cache paths under the default cache directory, and
 * opens a full-size avatar view through AvatarLoadTask.
 */
package app.chat.avatar;

import android.app.Activity;
import android.content.Context;

import app.ui.ActivityIntents;
import app.ui.CommonUtils;

import com.renvovan.rainbowchat.MyApplication;

import java.io.File;

/**
 * 用户头像的下载地址与本地缓存目录.
 */
public class HeadIconUrls
{
	/**
	 * 用户头像的下载地址（由服务端按uid返回该用户当前头像）.
	 */
	public static String getAvatarDownloadUrl(Context context, String uid)
	{
		// Example: uid 100 gives AVATAR_DOWNLOAD_URL + "?user_uid=100"; the uid is appended as is.
		return MyApplication.AVATAR_DOWNLOAD_URL + "?user_uid=" + uid;
	}

	/**
	 * 用户头像的本地缓存目录，如：/mnt/sdcard/rainbowchatx_pro/avatar；缓存根目录不存在时返回null.
	 */
	public static String getAvatarSavedDir(Context context)
	{
		File root = CommonUtils.getDefaultCacheDirectory();
		return root != null && root.exists() ? root.getAbsolutePath() + "/rainbowchatx_pro/avatar" : null;
	}

	/**
	 * 群头像的本地缓存目录，如：/mnt/sdcard/rainbowchatx_pro/gavatar.
	 */
	public static String getGroupAvatarSavedDir(Context context)
	{
		File root = CommonUtils.getDefaultCacheDirectory();
		return root != null && root.exists() ? root.getAbsolutePath() + "/rainbowchatx_pro/gavatar" : null;
	}

	/**
	 * 某用户头像在本地缓存中的文件（uid.jpg）.
	 */
	public static File getAvatarFile(Context context, String uid)
	{
		String dir = getAvatarSavedDir(context);
		// Returns null when there is no cache directory, and AvatarLoadTask then returns no
		// bitmap.
		return dir == null ? null : new File(dir, uid + ".jpg");
	}

	/**
	 * 大图查看某用户的头像（本地没有缓存时先从服务端下载）.
	 */
	public static void showAvatar(final Activity activity, final String uid, final String photoId)
	{
		// No target view, server fetch allowed, and sizes of 0 so the bitmap is not scaled.
		new AvatarLoadTask(activity, uid, null, true, 0, 0)
		{
			@Override
			public void onAvatarLoaded(android.graphics.Bitmap result)
			{
				File f = getAvatarFile(activity, uid);
				// The viewer opens the cached file by path, so nothing opens when no bitmap was
				// decoded.
				if (result != null && f != null)
					activity.startActivity(ActivityIntents.buildViewPhotoIntent(activity, 0, f.getAbsolutePath(), null, false, photoId, f.getName()));
			}
		}.load();
	}
}
