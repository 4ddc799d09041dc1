/*
 * Limits how fast messages may be sent. recordSendAndCheck counts sends in a window that starts at
 * lastSendTime, and the TRIGGER_COUNT-th send within WINDOW_MS sets prohibit, tells the observer
 * and starts an AutoUnmuteTask. The inner CountdownHandler ticks once per TICK_MS on an Android
 * Handler and reports the remaining seconds through notifyCountdown. When it runs out,
 * AutoUnmuteTask resets lastSendTime, accumulateCount and prohibit and calls releaseProhibit.
 * Observer updates carry an int array of type and value.
 */
package app.chat.group;

import android.os.Handler;

import java.util.Observer;

/**
 * 发言频率控制：WINDOW_MS 毫秒内连续发言达到 TRIGGER_COUNT 次即进入禁言状态，
 * 禁言倒计时 COUNTDOWN_SECONDS 秒结束后自动解禁.
 * */
public class MuteGuard
{
	// 统计连续发言的时间窗口（毫秒）
	public static final int WINDOW_MS = 6000;

	// 多少次发言时系统自动进入禁言状态
	public static final int TRIGGER_COUNT = 3;

	// 将禁言状态解禁的自动倒计时间隔（毫秒）
	public static final int TICK_MS = 1000;

	// 禁言状态时的总禁言倒计时（秒）
	public static final int COUNTDOWN_SECONDS = 30;

	/**
	 * 要通知界面显示进入完全禁止的状态 = 0.
	 * */
	public static final int TYPE_PROHIBITED = 0;

	/**
	 * 要通知界面显示解除完全禁止的状态 = 1.
	 * */
	public static final int TYPE_UNPROHIBITED = 1;

	/**
	 * 要通知界面显示倒计时的递减 = 2.
	 * */
	public static final int TYPE_COUNTDOWN = 2;

	// 窗口起算时的发言时间戳
	private long lastSendTime = 0;
	// 累积发言次数（一旦超过WINDOW_MS就重新计数）
	private int accumulateCount = 0;
	// 是否处于全禁言状态
	private boolean prohibit = false;
	// 禁言状态变化的观察者
	private Observer prohibitObserver = null;

	// 日志中使用的目标标识串
	private String logTag = "";

	public MuteGuard(String logTag)
	{
		this.logTag = logTag;
	}

	public String getLogTag()
	{
		return logTag;
	}

	public void setLastSendTime(long lastSendTime)
	{
		this.lastSendTime = lastSendTime;
	}

	public void setAccumulateCount(int accumulateCount)
	{
		this.accumulateCount = accumulateCount;
	}

	public void setProhibit(boolean prohibit)
	{
		this.prohibit = prohibit;
	}

	/**
	 * 通知界面禁言已解除.
	 */
	public void releaseProhibit()
	{
		notifyUnprohibited();
	}

	/**
	 * 告诉界面：您已经被禁言了，这是一个开始计时指令！
	 * */
	private void notifyProhibited()
	{
		System.out.println("[" + logTag + "]"+"【禁言[检查]程序运行中】您已被禁言了，禁言自动启动程序马上启动！");
		// Every notification goes to the single observer as an int array {type, value}; with no
		// observer set, only the log line is written.
		if (prohibitObserver != null)
			prohibitObserver.update(null, new int[]
			{ TYPE_PROHIBITED, -1 });
	}

	/**
	 * 告诉界面：禁言已经解除了！
	 * */
	private void notifyUnprohibited()
	{
		System.out.println("[" + logTag + "]"+"【禁言[检查]程序运行中】禁言已经解除了！");
		if (prohibitObserver != null)
			prohibitObserver.update(null, new int[]
			{ TYPE_UNPROHIBITED, -1 });
	}

	/**
	 * 通知界面倒计时还剩多少秒
	 * */
	public void notifyCountdown(int remainSec)
	{
		System.out.println("[" + logTag + "]"+"【禁言自动解禁程序运行中】当前解禁倒计时：" + remainSec);
		if (prohibitObserver != null)
			prohibitObserver.update(null, new int[]
			{ TYPE_COUNTDOWN, remainSec });
	}

	public Observer getProhibitObserver()
	{
		return prohibitObserver;
	}

	public void setProhibitObserver(Observer prohibitObserver)
	{
		this.prohibitObserver = prohibitObserver;
	}
	
	public boolean isProhibit()
	{
		return prohibit;
	}

	/**
	 * 每次发送消息前调用本方法，完成发言记录与禁言校验.
	 */
	public void recordSendAndCheck()
	{
		long currentTimestamp = System.currentTimeMillis();

		System.out.println("[" + logTag + "]"+"》》【禁言[检查]程序运行中】标识更新[前]，prohibit=" + prohibit + ", lastSendTime=" + lastSendTime + ", currentTimestamp=" + currentTimestamp + ", 时间差：" + (currentTimestamp - lastSendTime) + ", accumulateCount=" + accumulateCount);

		// 如果上次记录时间=0L表示是第一次发言
		if (lastSendTime == 0)
		{
			lastSendTime = System.currentTimeMillis();
			accumulateCount = 1;
		}
		// 否则就是>1次发言了
		else
		{
			//** 距窗口起算已超过WINDOW_MS，从这次起算一个新窗口
			if (currentTimestamp - lastSendTime > WINDOW_MS)
			{
				// 重置发言计时为当前时间
				lastSendTime = System.currentTimeMillis();
				// 恢复为第1次发言
				accumulateCount = 1;
				// 解除禁言状态（不通知观察者）
				prohibit = false;
			}
			//** 仍在窗口时间内：累积次数是否已经达到了触发系统禁言条件了呢？
			else if (currentTimestamp - lastSendTime <= WINDOW_MS)
			{
				// 如果之前的发言已经是2次了，那么当前这次已经是“第3次”发言！
				if (accumulateCount >= TRIGGER_COUNT - 1)
				{
					//** 通知界面哦
					notifyProhibited();
					//** 正式将系统状态设置为禁言模式
					prohibit = true;

					//** 监控倒计时，在倒计时结束时将设置此状态为非禁言状态哦
					new AutoUnmuteTask(this);
				}
				else
					accumulateCount++;
			}
		}

		System.out.println("[" + logTag + "]"+"》》【禁言[检查]程序运行中】标识更新[后]，prohibit=" + prohibit + ", lastSendTime=" + lastSendTime + ", accumulateCount=" + accumulateCount);
	}

	/**
	 * 倒计时处理任务Handler.
	 * <p>
	 * 功能：当系统状态处于禁言状态时此handler将被执行（在倒计时COUNTDOWN_SECONDS后将触发强制解禁哦）。
	 */
	public abstract class CountdownHandler extends Handler
	{
		// 总的倒计时（秒），默认值初始化为COUNTDOWN_SECONDS
		private int remainSec = COUNTDOWN_SECONDS;
		
		/**
		 * Field initializers run after super(), so tickRunnable is set before postDelayed. The
		 * no-argument Handler binds to the calling thread's Looper, so the triggering send must
		 * happen on a thread that has one.
		 */
		public CountdownHandler()
		{
			super();
			//** 启动倒计时
			this.postDelayed(tickRunnable, TICK_MS);
		}

		private Runnable tickRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// With remainSec at 30, the ticks at 1 to 30 s report 29 down to 0, and the tick
				// at about 31 s finds 0 and calls onCountdownFinished.
				if (remainSec > 0)
				{
					remainSec--;
					
					notifyCountdown(remainSec);

					postDelayed(tickRunnable, TICK_MS);
				}
				else
					onCountdownFinished();
			}
		};
		
		public abstract void onCountdownFinished();
		
		/**
		 * Removing the pending tick stops the countdown, so onCountdownFinished is not called
		 * afterwards.
		 */
		public void cancelCountdown()
		{
			this.removeCallbacks(tickRunnable);
		}
	}
}
