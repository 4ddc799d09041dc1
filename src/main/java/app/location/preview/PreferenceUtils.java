/*
 * Reads and writes strings in the default SharedPreferences. getString returns null for a missing
 * key, and putString saves asynchronously through apply.
 */
package app.location.preview;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的读写.
 */
public class PreferenceUtils
{
	/** 读出字符串，没有时返回null. */
	public static String getString(Context context, String key)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
