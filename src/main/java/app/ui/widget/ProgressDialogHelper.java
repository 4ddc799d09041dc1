/*
 * Wraps an AProgressDialog with a timeout. setShowing(true) shows the dialog if the activity is
 * alive, and after timeoutMillis it calls the observer's update with null arguments without
 * closing the dialog. setShowing(false), dismiss() and the back key all cancel that timer, drop
 * the observer, close the dialog and then release every reference, after which the helper holds no
 * dialog. The Handler binds to the constructing thread's Looper, so calls belong on that thread.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.login.ImConnectingDialog;

import com.selsatec.android.widget.AProgressDialog;

import java.util.Observer;

/**
 * 带超时通知的进度条对话框实现。
 * <p>
 * <i>注意：显示对话框的方法为非线程安全，请在UI线程中使用！</i>
 * 
 */
public class ProgressDialogHelper
{
	private static final String TAG = ImConnectingDialog.class.getSimpleName();

	/** 超时时长（默认6秒，超时后将通知观察者），单位为毫秒 */
	public int timeoutMillis = 6 * 1000;
	/** 对话框中显示的文本 */
	public String message = null;
	/** 用于对对话框的定时器的通知处理 */
	private Handler handler = null;
	/** 超时后执行的动作 */
	private Runnable dismissRunnable = null;
	/** 超时观察者（超时后会通知这个观察者） */
	private Observer dismissObserver = null;
	/** 实际的进度条对话框 */
	private AProgressDialog progressDialog = null;

	/** 所属的Activity */
	public Activity activity = null;

	/**
	 * 构造进度对话框。
	 * 注意：构造好后实例后，需要外部手动调用 {@see setShowing(true)} 显示。
	 *
	 */
	public ProgressDialogHelper(Activity parentActivity, int messageResID, int timeoutMillisSeconds) {
		this(parentActivity, parentActivity.getString(messageResID), timeoutMillisSeconds);
	}

	/**
	 * 构造进度对话框。
	 * 注意：构造好后实例后，需要外部手动调用 {@see setShowing(true)} 显示。
	 * 
	 * @param message 对话框中要显示的内容
	 * @param timeoutMillis 超时时间，单位：毫秒
	 */
	public ProgressDialogHelper(Activity parentActivity, String message, int timeoutMillis)
	{
		this.activity = parentActivity;
		this.message = message;
		this.timeoutMillis = timeoutMillis;
		
		initDialog();
	}

	/**
	 * 初始化对话框。
	 * <p>
	 * 注意：<b>构造好后实例后，需要外部手动调用显示方法</b>！
	 */
	public void initDialog() {
		progressDialog = new AProgressDialog(activity, message);
		progressDialog.setTitle(null);
		// Touches outside do not cancel; the back key is routed to handleKeyEvent instead.
		progressDialog.setCanceledOnTouchOutside(false);
		// 监听返回键
		progressDialog.setOnKeyListener((dialog, keyCode, event) -> handleKeyEvent(dialog, keyCode, event));

		this.handler = new Handler();

		// 超时后只通知观察者，此处不关闭对话框
		dismissRunnable = () -> notifyObserver();
	}
	
	/**
	 * 通知观察者（超时后调用）。
	 */
	private void notifyObserver()
	{
		// Null once a manual close or release has cleared the observer, so a late timeout does
		// nothing.
		if(dismissObserver != null)
		{
			dismissObserver.update(null, null);
		}
	}
	
	/**
	 * 对话框的键盘监听事件（目前是监听返回键）。
	 *
	 * @param dialog
	 * @param keyCode
	 * @param event
	 * @return
	 */
	private boolean handleKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// 捕获返回键
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Acts only on the first back event, ignoring key repeats.
			dismiss();
		}
		// Returning false leaves the key to the dialog's own handling as well.
		return false;
	}

	/**
	 * 隐藏对话框。
	 * 本方法将会取消掉尚未执行的<b>dismissRunnable</b>，并释放内部资源。
	 *
	 * @see {@link #dismissRunnable}
	 */
	public void dismiss() {
		setShowing(false);
	}
	
	public Observer getObserver()
	{
		return dismissObserver;
	}

	/**
	 * 是否正在显示中。
	 * 
	 * @return
	 */
	public boolean isShowing()
	{
		// The dialog is null after release, so this reports false instead of failing.
		return (progressDialog != null && progressDialog.isShowing());
	}
	
	/**
	 * 设置显示超时后的事件监听者。需在{@link #setShowing(boolean)}
	 * 调用前设置，否则会漏掉回调。
	 * 
	 * @param obsserer 观察者
	 */
	public void setObserver(Observer obsserer)
	{
		dismissObserver = obsserer;
	}

	/**
	 * 设置对话框是否显示。
	 * <p>
	 * <i>注意：显示对话框的方法为非线程安全，请在UI线程中使用！</i>
	 * 
	 * @param show 如果为true，则显示对话框，否则隐藏对话框。对话框是模态的
	 */
	public void setShowing(boolean show)
	{
		if(show)
		{
			// The timeout is posted even when the activity is finishing and nothing was shown, so
			// the observer can still be notified.
			try
			{
				// 当activity存在且没finish时，显示对话框
				if(this.activity != null && !this.activity.isFinishing())
					this.progressDialog.show();

				// 启动超时定时器
				handler.postDelayed(dismissRunnable, timeoutMillis);
			}
			// activity的窗口已无效时show会抛出此异常
			catch (WindowManager.BadTokenException e)
			{
				Log.e(TAG, e.getMessage(), e);
			}
		}
		else
		{
			// The pending timeout is cancelled and the observer cleared before closing, so a
			// manual close never reaches the observer.
			handler.removeCallbacks(dismissRunnable);
			// 主动关闭时不再通知观察者
			dismissObserver = null;
			// 当activity存在且没finish时，关闭对话框
			if(this.activity != null && !this.activity.isFinishing())
				this.progressDialog.dismiss();
			//避免内存泄漏
			release();
		}
	}

	/**
	 * 释放内部资源（关闭对话框时会自动调用）。
	 */
	public void release()
	{
		if(dismissObserver != null)
		{
			dismissObserver = null;
		}
		
		if(handler != null)
		{
			handler.removeCallbacks(dismissRunnable);
		}
		if(progressDialog != null)
		{
			progressDialog = null;
		}
		// Dropping the activity and dialog lets them be collected after closing.
		if(this.activity != null)
		{
			this.activity = null;
		}
	}
}
