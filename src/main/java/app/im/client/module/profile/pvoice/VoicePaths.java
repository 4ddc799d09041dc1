/*
 * Builds the locations used for profile voice files. Two methods give a pvoice directory under the
 * default cache root, one with a trailing slash so a file name can be appended. The third gives a
 * server download URL for a named file, tied to the signed-in user. Every method returns null when
 * its precondition fails, so callers that join strings onto the result must check for null first.
 */
package app.im.client.module.profile.pvoice;

import com.base.network.ServerConfig;

import android.content.Context;

import app.ui.CommonUtils;

import com.renvovan.rainbowchat.MyApplication;

import java.io.File;

/**
 * 语音资料的工具类。主要有录音时的语音文件的生成路径或对服务端的语音文件
 * 的访问路径等。
 */
public class VoicePaths
{
	private final static String TAG = "a";

	/**
	 * 即时语音发送录制时的临时语音文件前缀。
	 */
	public final static String TEMP_PREFIX = "temp_";
	/**
	 * 一分钟的毫秒数。
	 */
	public final static long ONE_MINUTE_MS = 60 * 1000;
	/**
	 * 即时语音发送录制时清理过期临时文件用的“过期”时长定义。
	 */
	public final static long MAX_AGE_MS = 60 * ONE_MINUTE_MS;
	/**
	 * 即时语音发送录制时语音最短时长定义。
	 */
	public final static long MIN_VOICE_MS = 1L;

	/**
	 * 获取存放语音文件的CacheDir目录完全路径，如：/mnt/sdcard/rainbowchatx_pro/pvoice
	 *
	 * 注意：该方法必须在应用程序必须授权WRITE_EXTERNAL_STORAGE权限的前提下才有意义！
	 *
	 * @param context Context上下文对象
	 * @return 目录完全路径，缓存根目录不存在时返回null
	 */
	public static String getVoiceDir(Context context)
	{
		// 先获取Application的CacheDir目录
		File root = CommonUtils.getDefaultCacheDirectory();

		// Only an existing cache root yields a path. The pvoice subdirectory itself is neither
		// checked nor created here; the path is built as a plain string.
		if(root != null && root.exists())
		{
			// 再拼出pvoice目录路径
			return root.getAbsolutePath()+"/rainbowchatx_pro/pvoice";
		}

		return null;
	}

	/**
	 * 功能跟{@link #getVoiceDir(Context)}是一样的，区别仅是本方法末尾多了一个“/”。
	 *
	 * @see #getVoiceDir(Context)
	 */
	public static String getVoiceDirPath(Context context)
	{
		String voiceDir = getVoiceDir(context);
		// The trailing slash lets callers append a bare file name directly. A null directory
		// passes through as null rather than becoming "null/".
		return voiceDir == null?null:voiceDir+"/";
	}

	/**
	 * 获取指定文件名的语音文件在服务端的完整访问URL。
	 *
	 * @param context
	 * @param file_name 文件名（不含路径）
	 * @return 当前用户不存在时返回null
	 */
	public static String getVoiceUrl(Context context, String file_name)
	{
		// Without a local user the user_uid parameter cannot be filled, so null is returned
		// instead of a partial URL.
		if(MyApplication.from(context).getUserManager().getLocalUserInfo() != null)
		{
			// The base address is passed through ServerConfig.url first; user_uid and then
			// file_name are appended to that result as query parameters.
			return ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/BinaryDownloader?action=pvoice_d")
					+ "&user_uid=" + MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid()
					+ "&file_name=" + file_name;
		}

		return null;
	}
}
