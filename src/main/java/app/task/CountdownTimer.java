/*
 * Fires once on the main thread after a fixed delay unless cancelled first. Subclasses override
 * either onTimeout or onFinish, because the default onTimeout forwards to onFinish.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 一次性超时计时器：创建后即开始计时，到时在主线程回调 {@link #onTimeout()}（默认转给 {@link #onFinish()}），
 * 到时前调用 {@link #cancel()} 则不再回调.
 */
public class CountdownTimer
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable fire = new Runnable()
	{
		@Override
		public void run()
		{
			onTimeout();
		}
	};

	public CountdownTimer(long timeoutMillis)
	{
		// Scheduling happens in the constructor, so the countdown starts when the object is
		// created. The delay is measured from that moment.
		handler.postDelayed(fire, timeoutMillis);
	}

	public void cancel()
	{
		// Removes only this timer's Runnable. Calling it after the timeout has fired has no
		// effect.
		handler.removeCallbacks(fire);
	}

	/** 到时回调（主线程）. */
	public void onTimeout()
	{
		onFinish();
	}

	/** 到时回调的另一写法（部分调用方覆盖此方法）. */
	public void onFinish()
	{
	}
}
