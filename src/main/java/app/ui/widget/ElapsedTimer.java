package app.ui.widget;

import android.content.Context;
import android.os.Handler;

/**
 * 时长计数器。<br>
 * <p>
 * 
 * 当前这个类主要应用于计时效果，比如：
 * <ul>
 * <li>音频/视频通话时长计数</li>
 * <li>……</li>
 * </ul>
 * <p>
 * 
 * 实现流程：<br>
 * 1、调用者继承本类，并实现{@link #onTimeUpdated(String)}和{@link #onTimeChanged(int, int, int)}
 * 两个回调方法；<br>
 * 2、调用{@link #start()}/{@link #stop()}方法启停定时器；<br>
 * 3、在界面销毁时主动调用{@link #stop()}方法，否则可能内存泄露；<br>
 *
 */

public class ElapsedTimer
{
	/** 定时器事件间隔时长，单位：毫秒 */
	public static final int TICK_INTERVAL_MS = 1000;

	/** 总时长的显示（hh:mm:ss） */
	public String timeText = "00:00:00";
	/** 当前的秒 */
	public int seconds = 0;
	/** 当前的分钟 */
	public int minutes = 0;
	/** 当前的小时 */
	public int hours = 0;

	/**
	 * Set only by start() and stop(); the counter fields keep their values after stop().
	 */
	public boolean running = false;
	
	/** 计时器的Handler */
	public Handler handler = null;
	/** 计时UI更新者 */
	public Runnable tickRunnable = null;
	
	/** 引用的上下文环境 */
	public Context context = null;
	
	/**
	 * 构造定时器实例（构造好后，默认为stop状态，需要外部手动调用{@link #start()}）。
	 *
	 */
	public ElapsedTimer(Context context)
	{
		this.context = context;
		init();
	}
	
	/**
	 * 初始化定时器的handler/runnable。
	 */
	public void init() {
		// Handler() binds to the constructing thread's looper, so ticks and callbacks run there.
		handler = new Handler();
		tickRunnable = new Runnable() {
			public void run() {
				tick();
			}
		};
	}

	/** {@link #running} getter. */
	public boolean isRunning() {
		return this.running;
	}
	
	/** 
	 * 定时器事件（以更新时间值）。<br>
	 * 内部解释为：
	 * <ol>
	 * <li>时分秒的周期控制；</li>
	 * <li>timeText字符串的内容生成；</li>
	 * <li>驱动回调方法：{@link #onTimeChanged(int, int, int)} 和 {@link #onTimeUpdated(String)}；</li>
	 * <li>安排下一次定时</li>
	 * </ol>
	 */
	public void tick() {

		// Counts ticks, not clock time. The next tick is posted after both callbacks, so each
		// interval is 1000 ms plus the callback time, and the total drifts later.
		seconds ++;			//每次定时秒数加1
		if(seconds == 60)		//秒数为60时，分钟加1
		{
			minutes ++;
			seconds = 0;

			if (minutes == 60) {		//分钟为60时，小时加1
				hours ++;
				minutes = 0;

				if (hours == 24)	//小时为24时，保持在23:59:59并停止定时器
				{
					seconds = 59;
					minutes = 59;
					hours = 23;
					stop();
				}
			}
		}
		// Example: 1 h 5 min 9 s gives "01:05:09".
		String hh = padTwoDigits(hours);
		String mi = padTwoDigits(minutes);
		String ss = padTwoDigits(seconds);
		timeText = hh+":"+mi+":"+ss;

		// 时间回调通知
		onTimeChanged(hours, minutes, seconds);

		onTimeUpdated(timeText);

		// 安排下一次定时
		if (running)
			handler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
			}

	
	/**
	 * 将时、分、秒补成2位数的字符串（如果小于10，则会补到2位）。
	 *
	 * @param tvar 表示时、分、秒的数值
	 * @return 返回补足2位后的子串
	 */
	public static String padTwoDigits(int tvar) {
		// Values of 100 or more keep all their digits.
		return (tvar < 10)?("0"+tvar):(""+tvar);
	}

	/**
	 * 手动恢复计时器为初始状态。
	 */
	public void reset() {
		seconds = 0;
		minutes = 0;
		hours = 0;
		timeText = "00:00:00";
	}

	/**
	 * 启动定时器（先停止并重置，再按{@link #TICK_INTERVAL_MS}间隔开始计时）。
	 */
	public void start() {
		// Stopping first keeps a second start() from running two tick chains. The first tick comes
		// after 1 s and shows "00:00:01".
		stop();
		reset();
		handler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
		running = true;
	}
	
	/**
	 * 停止定时器，即{@link Handler#removeCallbacks(Runnable)}并更改运行标志位。
	 */
	public void stop() {
		handler.removeCallbacks(tickRunnable);

		running = false;
	}

	/**
	 * 时间更新后的回调（子类可重写以更新UI）。
	 *
	 * @param hh_mm_ssStr 已用时长的显示字符串，格式为"hh:mm:ss"
	 */
	public void onTimeUpdated(String hh_mm_ssStr) {
	}

	/**
	 * 时间更新时的回调（子类可重写以更新UI）。
	 * 本方法要先于{@link #onTimeUpdated(String)}被调用。
	 * 
	 * @param hours
	 * @param minutes
	 * @param seconds
	 */
	public void onTimeChanged(int hours, int minutes, int seconds)
	{
	}
}
