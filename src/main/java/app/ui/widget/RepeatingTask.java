package app.ui.widget;

import android.content.Context;
import android.os.Handler;

/**
 * 用于处理界面中需要重复进行的UI工作的定时任务，而不需要自已编写很多
 * Handler/Runnable。
 * <p>
 * 
 * 外部调用流程如下：<br>
 * 1、上层调用此类的{@link #scheduleNext()}，在任务还没有启动的时候，会调用{@link #start()}启动；<br>
 * 2、需要停止时，直接调用此类的{@link #cancel(boolean)}，会移除handler中的请求并把运行状态置为false；<br>
 * 3、若在{@link #delayMillis}时间内没有再次调用{@link #scheduleNext()}，将自动调用{@link #stop()}
 * 并把运行状态置为false；<br>
 */

public abstract class RepeatingTask
{
	private Context context = null;
	
	private Handler handler = null;
	private Runnable tickRunnable = null;

	/**
	 * Guards start(), so repeated scheduleNext() calls start the subclass action once per run.
	 */
	private boolean running = false;

	/** 自动停止前的等待时长，单位：毫秒 */
	public long delayMillis = 0;
	
	/**
	 * 构造定时任务实例（构造好后，默认为未运行状态，需要外部调用{@link #scheduleNext()}）。
	 * 
	 * @param context
	 * @param delayMillis 自动停止前的等待时长，单位：毫秒
	 */
	public RepeatingTask(Context context, long delayMillis)
	{
		this.context = context;
		this.delayMillis = delayMillis;
		init();
	}
	
	/**
	 * 初始化定时器的handler/runnable。
	 * <p>
	 * 定时到达时：
	 *  1、调用{@link #stop()}方法；
	 *  2、把内部运行状态置为false；
	 */
	public void init()
	{
		// Handler() binds to the constructing thread's looper; the automatic stop() runs on that
		// thread.
		handler = new Handler();
		tickRunnable = new Runnable()
		{
			public void run()
			{
				stop();
				setRunning(RepeatingTask.this, false);
			}
		};
	}

	/** 设置任务的运行状态并返回该值。 */
	public static boolean setRunning(RepeatingTask task, boolean running){
		task.running = running;
		return running;
	}

	/**
	 * 安排执行下一次（未运行时先调用{@link #start()}），并重新开始计时：在{@link #delayMillis}
	 * 时间内没有再次调用时将自动调用{@link #stop()}。
	 */
	public void scheduleNext()
	{
		if (!running)
		{
			running = true;
			start();
		}

		// Removed before re-posting, so only one stop is ever pending and each call pushes the
		// deadline out. With 500 ms and calls at 0 and 300, stop runs at 800.
		handler.removeCallbacks(tickRunnable);
		handler.postDelayed(tickRunnable, delayMillis);
	}
	
	/**
	 * 开始时的具体动作，由子类实现。
	 */
	public abstract void start();

	/**
	 * 停止时的具体动作，由子类实现。
	 */
	public abstract void stop();

	/**
	 * 取消任务。<br>
	 * 具体操作：<br>
	 * 1、移除定时停止请求；<br>
	 * 2、把内部运行状态置为false；<br>
	 * 3、需要时调用{@link #stop()}方法。
	 * 
	 * @param needInvodeStopImpl 如果为true，则调用stop
	 */
	public void cancel(boolean needInvodeStopImpl)
	{
		handler.removeCallbacks(tickRunnable);
		// With cancel(false), stop() is skipped but running is cleared, so the next scheduleNext()
		// calls start() again.
		running = false;
		
		if(needInvodeStopImpl)
		{
			stop();
		}
	}
}
