/*
 * Finds this process's pid among the processes ActivityManager reports, and answers whether that
 * entry's importance is foreground.
 */
package lib.core.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.selsatec.android.ApplicationRoot;

import java.util.List;

/** 应用状态的小工具. */
public class AppStateUtils
{
	/** 本应用的进程当前是否在前台（有界面正显示给用户）. */
	public static boolean isAppForeground()
	{
		Context c = ApplicationRoot.getRoot();
		// A missing context, service or process list, or no matching pid, all count as not
		// foreground.
		if (c == null)
			return false;
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> ps = am == null ? null : am.getRunningAppProcesses();
		if (ps == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo p : ps)
			if (p.pid == Process.myPid())
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		return false;
	}
}
