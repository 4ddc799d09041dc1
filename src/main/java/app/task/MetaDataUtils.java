/*
 * Reads one application-level meta-data entry from the manifest and returns it as a String, or
 * null when it is absent or unreadable.
 */
package app.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data.
 */
public class MetaDataUtils
{
	/** 取指定名称的 meta-data 值（字符串形式），没有时返回 null. */
	public static String getMetaData(Context context, String name)
	{
		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// An absent meta-data bundle and an absent key both give null. A key with a null value
			// also gives null below.
			if (ai.metaData == null || !ai.metaData.containsKey(name))
				return null;
			Object v = ai.metaData.get(name);
			// Non-string values such as integers or booleans are converted with String.valueOf, so
			// an integer 5 comes back as "5".
			return v == null ? null : String.valueOf(v);
		}
		catch (Exception e)
		{
			Log.w(MetaDataUtils.class.getSimpleName(), "读取meta-data失败：" + name, e);
			return null;
		}
	}
}
