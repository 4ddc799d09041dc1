/*
 * Ends a mute when MuteGuard's countdown runs out, resetting the guard's send window and notifying
 * its observer.
 */
package app.chat.group;

/**
 * 当倒计时处理任务完成时的处理Handler.
 * <p>
 * 功能：强制解除禁言.
 */
public class AutoUnmuteTask extends MuteGuard.CountdownHandler
{
	MuteGuard guard = null;
	public AutoUnmuteTask(MuteGuard guard)
	{
		// CountdownHandler is an inner class of MuteGuard, so guard serves as its enclosing
		// instance. That constructor posts the first tick, which runs TICK_MS later, after
		// this.guard is set.
		guard.super();
		this.guard = guard;
	}
	
	@Override
	public void onCountdownFinished()
	{
		System.out.println("[" + guard.getLogTag() + "]"+"【禁言自动解禁程序运行中】已经解禁了（交给界面处理之！）....");
		// 先释放（重置）所有状态为初始值
		guard.setLastSendTime(0);
		guard.setAccumulateCount(0);
		// 禁言状态解除
		guard.setProhibit(false);
		// 通知界面显示解禁状态
		guard.releaseProhibit();
	}
}
