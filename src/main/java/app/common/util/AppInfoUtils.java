/*
 * Returns the app's display label from its ApplicationInfo, falling back to the package name when
 * the label loads as null.
 */
package app.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用自身的信息.
 */
public class AppInfoUtils
{
	/** 应用名称（清单中的label）. */
	public static String getAppName(Context context)
	{
		ApplicationInfo ai = context.getApplicationInfo();
		CharSequence label = ai.loadLabel(context.getPackageManager());
		return label == null ? ai.packageName : label.toString();
	}
}
