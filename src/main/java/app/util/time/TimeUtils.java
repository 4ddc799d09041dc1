/*
 * Formats a duration in seconds as a clock string, clamping negatives to zero.
 */
package app.util.time;

import java.util.Locale;

/**
 * 时间显示格式工具.
 */
public class TimeUtils
{
	/** 秒数格式化为 "mm:ss"（满1小时为 "h:mm:ss"）. */
	public static String formatSeconds(long seconds)
	{
		if (seconds < 0)
			seconds = 0;
		// For example, 3725 gives 1:02:05 and 65 gives 01:05.
		long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
	}
}
