/*
 * Sends Runnables either to a shared cached thread pool or to the main thread.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池与主线程之间的任务投递.
 */
public class BackgroundExecutor
{
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void runInBackground(Runnable r)
	{
		EXECUTOR.execute(r);
	}

	public static void runOnMainThread(Runnable r)
	{
		// On the main thread the task runs at once, inline; from any other thread it is posted and
		// runs later.
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			MAIN.post(r);
	}
}
