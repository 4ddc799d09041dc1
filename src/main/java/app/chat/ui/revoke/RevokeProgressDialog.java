/*
 * Shows a non-cancelable wait dialog while a revoke is pending and arms a 15-second timer on the
 * main looper. hideProgress removes the timer and dismisses the dialog. If the timer fires first,
 * it calls hideProgress(true, …) and then onTimeout, which shows a warning toast.
 */
package app.chat.ui.revoke;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.WidgetUtils;

/**
 * 消息撤回进行中的等待框：撤回指令在限定时间内没有得到确认时调用{@link #onTimeout()}.
 */
public class RevokeProgressDialog
{
	private static final String TAG = RevokeProgressDialog.class.getSimpleName();
	/** 等待撤回确认的最长时间（毫秒） */
	private static final long TIMEOUT = 15000;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AProgressDialog dialog;
	private String fpForMessage;

	private final Runnable timeoutTask = new Runnable()
	{
		@Override
		public void run()
		{
			hideProgress(true, fpForMessage);
			onTimeout();
		}
	};

	public RevokeProgressDialog(Activity activity)
	{
		this.activity = activity;
	}

	/** 显示等待框并开始计时. */
	public void showProgress(String fpForMessage)
	{
		this.fpForMessage = fpForMessage;
		// A finishing activity gets no dialog, but the timer is still posted, so a timeout toast
		// can still follow.
		if (!activity.isFinishing())
		{
			dialog = new AProgressDialog(activity, "消息撤回中，请稍候..");
			dialog.setCancelable(false);
			dialog.show();
		}
		handler.postDelayed(timeoutTask, TIMEOUT);
	}

	/**
	 * 关闭等待框并停止计时.
	 *
	 * @param cancelled true表示撤回被放弃（超时或被新的撤回取代），false表示撤回已完成
	 */
	public void hideProgress(boolean cancelled, String fpForMessage)
	{
		// The callback is removed first so a pending timer cannot fire after completion. Dismiss
		// errors are only logged, so dialog is always cleared.
		handler.removeCallbacks(timeoutTask);
		Log.d(TAG, "【消息撤回】等待结束，cancelled=" + cancelled + "，fpForMessage=" + fpForMessage);
		if (dialog != null)
		{
			try
			{
				dialog.dismiss();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			dialog = null;
		}
	}

	/** 撤回在限定时间内没有得到确认. */
	public void onTimeout()
	{
		WidgetUtils.showToast(activity, "消息撤回超时，请稍后再试！", WidgetUtils.ToastType.WARN);
	}
}
