/*
 * Builds photo locations with the same rules as the voice paths. One method gives a download URL
 * for a named photo of the signed-in user, or null without one. Two others give a photo directory
 * under the default cache root, with and without a trailing slash, or null when that root is
 * missing.
 */
package app.photo.path;

import com.base.network.ServerConfig;

import android.content.Context;

import app.ui.CommonUtils;

import com.renvovan.rainbowchat.MyApplication;

import java.io.File;

/**
 * 相片的路径处理类
 */
public class PhotoPaths
{
	private static final String TAG = "a";

	public static String getPhotoUrl(Context context, String file_name)
	{
		// Without a local user there is no uid for the query, so null is returned.
		if(MyApplication.from(context).getUserManager().getLocalUserInfo() != null)
		{
			return ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/BinaryDownloader?action=photo_d")
					+ "&user_uid=" + MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid()
					+ "&file_name=" + file_name;
		}

		return null;
	}

	/**
	 * 获取存放相片的CacheDir目录完全路径，如：/mnt/sdcard/rainbowchatx_pro/photo。
	 *
	 * 注意：该方法必须在应用程序必须授权WRITE_EXTERNAL_STORAGE权限的前提下才有意义！
	 *
	 * @param context Context上下文对象
	 * @return 目录完全路径，缓存根目录不存在时返回null
	 */
	public static String getPhotoDir(Context context)
	{
		// 先获取Application的CacheDir目录
		File root = CommonUtils.getDefaultCacheDirectory();

		// Only an existing cache root yields a path. The photo subdirectory is not checked or
		// created here.
		if(root != null && root.exists())
		{
			// 再拼出photo目录路径
			return root.getAbsolutePath()+"/rainbowchatx_pro/photo";
		}
		return null;
	}

	/**
	 * 功能跟{@link #getPhotoDir(Context)}是一样的，区别仅是本方法末尾多了一个“/”。
	 *
	 * @see #getPhotoDir(Context)
	 */
	public static String getPhotoDirPath(Context context)
	{
		String photoDir = getPhotoDir(context);
		// The trailing slash lets a file name be appended directly, and a null directory stays
		// null.
		return photoDir == null?null:photoDir+"/";
	}
}
