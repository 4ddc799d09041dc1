/*
 * Base activity that adds two things. The first is a custom title bar that is looked up lazily by
 * id. The second is a swipe-right gesture that closes the screen. Both setTitle overloads write
 * the text to the system title and, when a bar is found, to its title view. Every touch passes
 * through a GestureDetector before normal dispatch, so subclasses get the gesture without extra
 * code.
 */
package com.selsatec.android.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 带自定义标题栏的界面基类：子类在 setContentView 前把标题栏的资源id 设到 {@link #titleBarResId}.
 */
public class ActivityRoot extends BaseActivity
{
	/** 本界面布局中的 {@link CustomeTitleBar} 的 id，-1 表示没有 */
	protected int titleBarResId = -1;
	/** 是否使用自定义标题栏（为 false 时标题仍显示在系统标题上） */
	protected boolean customTitleBarEnabled = true;

	private CustomeTitleBar titleBar = null;
	private boolean swipeBackEnabled = true;
	private GestureDetector swipeDetector = null;

	public CustomeTitleBar getTitleBar()
	{
		// The view is cached only once it is found. While titleBarResId is -1 or custom bars are
		// disabled, null is returned and the lookup is retried on the next call.
		if (titleBar == null && titleBarResId != -1 && customTitleBarEnabled)
			titleBar = (CustomeTitleBar) findViewById(titleBarResId);
		return titleBar;
	}

	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		if (getTitleBar() != null)
			getTitleBar().getTitleView().setText(title);
	}

	@Override
	public void setTitle(int titleId)
	{
		setTitle(getResString(titleId));
	}

	public String getResString(int resId)
	{
		return getResources().getString(resId);
	}

	/** 是否允许从左向右快速滑动来关闭本界面. */
	public void setSwipeBackEnabled(boolean enabled)
	{
		this.swipeBackEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (swipeBackEnabled)
		{
			if (swipeDetector == null)
				swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
				{
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
					{
						// A fling closes the screen only when it moves right by more than a third
						// of the screen width and drifts vertically by less than half its
						// horizontal distance. On a 1080px-wide screen it needs more than 360px to
						// the right; a 400px swipe must stay within 200px vertically.
						if (e1 != null && e2 != null && e2.getX() - e1.getX() > getResources().getDisplayMetrics().widthPixels / 3f
								&& Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2)
						{
							finish();
							return true;
						}
						return false;
					}
				});
			// The detector only observes the event. The event is always passed on to super, so
			// child views still receive every touch.
			swipeDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
