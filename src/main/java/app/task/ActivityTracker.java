/*
 * Keeps a process-wide list of live activities in registration order. Activities add themselves on
 * create and remove themselves on destroy. The newest entry that is not finishing counts as the
 * current screen, and finishAll or exitApp close every entry. All access to the list holds the
 * singleton's monitor.
 */
package app.task;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用中打开着的界面（由界面自已在创建时登记、销毁时注销），用于找到当前界面和一次关闭所有界面.
 */
public class ActivityTracker
{
	private static final ActivityTracker instance = new ActivityTracker();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityTracker getInstance()
	{
		return instance;
	}

	public synchronized void register(Activity activity)
	{
		// Null and duplicate registrations are ignored, so each activity appears at most once.
		if (activity != null && !activities.contains(activity))
			activities.add(activity);
	}

	public synchronized void unregister(Activity activity)
	{
		activities.remove(activity);
	}

	/** 最近登记的、还没有结束的界面（没有时为 null）. */
	public static Activity getCurrentActivity()
	{
		// Locking on instance uses the same monitor as the synchronized instance methods, so this
		// static scan cannot interleave with register or unregister.
		synchronized (instance)
		{
			// The scan runs from newest to oldest and skips activities that are already finishing.
			// If a finishing screen is on top, the one below it is returned.
			for (int i = instance.activities.size() - 1; i >= 0; i--)
			{
				Activity a = instance.activities.get(i);
				if (!a.isFinishing())
					return a;
			}
			return null;
		}
	}

	/** 结束所有登记的界面. */
	public synchronized void finishAll()
	{
		// Iterating over a copy keeps the loop independent of any unregister call that changes the
		// list meanwhile. The list is cleared afterwards in any case.
		for (Activity a : new ArrayList<Activity>(activities))
			if (!a.isFinishing())
				a.finish();
		activities.clear();
	}

	/** 退出应用：结束所有登记的界面，以及（context 是界面时）它所在任务中的全部界面. */
	public void exitApp(Context context)
	{
		finishAll();
		// finishAffinity also closes activities in the task that never registered. It only applies
		// when context is an Activity.
		if (context instanceof Activity)
			((Activity) context).finishAffinity();
	}
}
