/*
 * Drives an AnimationDrawable through RepeatingTask: the first scheduleNext starts the animation,
 * and when 500 ms pass without another scheduleNext, the timer stops it.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/**
 * 逐帧动画的定时任务。
 * <p>
 * 调用{@link #scheduleNext()}时启动动画，在一定时间内没有再次调用时自动停止动画。
 */
public class FrameAnimationTask extends RepeatingTask
{
	/** 动画的Drawable实现 */
	private AnimationDrawable animation = null;

	/**
	 * 构造动画帧任务。
	 *
	 * @param context
	 * @param anim
	 */
	public FrameAnimationTask(Context context, AnimationDrawable anim)
	{
		super(context, 500L);
		this.animation = anim;
	}

	@Override
	public void start()
	{
		this.animation.start();
	}

	@Override
	public void stop()
	{
		this.animation.stop();
	}
}
