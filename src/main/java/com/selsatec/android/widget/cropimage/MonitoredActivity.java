/*
 * Activity that reports its create, start, stop and destroy events to registered listeners, always
 * after the platform method has run. Each callback loops over a copy of the listener list, so a
 * listener may add or remove listeners, including itself, during a callback.
 */
package com.selsatec.android.widget.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 可被监听生命周期（创建、启动、停止、销毁）的界面.
 */
public class MonitoredActivity extends Activity
{
	private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

	public interface LifeCycleListener
	{
		void onActivityCreated(MonitoredActivity activity);

		void onActivityDestroyed(MonitoredActivity activity);

		void onActivityStarted(MonitoredActivity activity);

		void onActivityStopped(MonitoredActivity activity);
	}

	/** 空实现，按需覆盖. */
	public static class LifeCycleAdapter implements LifeCycleListener
	{
		public void onActivityCreated(MonitoredActivity activity)
		{
		}

		public void onActivityDestroyed(MonitoredActivity activity)
		{
		}

		public void onActivityStarted(MonitoredActivity activity)
		{
		}

		public void onActivityStopped(MonitoredActivity activity)
		{
		}
	}

	public void addLifeCycleListener(LifeCycleListener listener)
	{
		// Adding a listener that is already registered (by equals) is ignored.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeLifeCycleListener(LifeCycleListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Iterating over a copy prevents ConcurrentModificationException when a listener changes
		// the list.
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners))
			l.onActivityCreated(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners))
			l.onActivityDestroyed(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners))
			l.onActivityStarted(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners))
			l.onActivityStopped(this);
	}
}
