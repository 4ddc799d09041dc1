/*
 * Reports the running Android API level, either as a log-tag suffix (for example SDK 19 gives
 * "_19") or as a KitKat-or-later check.
 */
package app.task;

import android.os.Build;

/**
 * 运行环境信息.
 */
public class BuildInfo
{
	/** 日志标签后缀（调试日志按系统版本区分） */
	public static String getTagSuffix()
	{
		return "_" + Build.VERSION.SDK_INT;
	}

	/** 系统版本是否在 Android 4.4（KitKat）及以上 */
	public static boolean isAboveKitKat()
	{
		// KITKAT is API level 19, so this is true on 19 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
