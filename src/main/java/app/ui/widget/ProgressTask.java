/*
 * Runs work on an AsyncTask, optionally shows an AProgressDialog while it runs, and routes the
 * outcome on the main thread. A DataFromServer result is split by isSuccess into onPostExecuteImpl
 * or onFailure, each given its return value; any other result, null included, goes to
 * onPostExecuteImpl as is.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;

/**
 * 带进度提示的异步任务：后台执行 {@link #doInBackground(Object[])}，完成后在主线程调用
 * {@link #onPostExecuteImpl(Object)}（结果是 {@link DataFromServer} 时传入其返回值，失败时改为调用
 * {@link #onFailure(Object)}）.
 */
public abstract class ProgressTask<P, Pr, R> extends AsyncTask<P, Pr, Object>
{
	protected Context context;
	private String message;
	private boolean showProgress = true;
	private AProgressDialog progressDialog = null;

	public ProgressTask(Context context)
	{
		this(context, (String) null);
	}

	public ProgressTask(Context context, boolean showProgress)
	{
		// Chains to the message form, so no message is set, then overrides the default of true.
		this(context, (String) null);
		this.showProgress = showProgress;
	}

	public ProgressTask(Context context, String message)
	{
		this.context = context;
		this.message = message;
	}

	public ProgressTask<P, Pr, R> setShowProgress(boolean showProgress)
	{
		this.showProgress = showProgress;
		return this;
	}

	/** 发起本任务的界面（context 不是 Activity 时为 null）. */
	public Activity getParentActivity()
	{
		return (context instanceof Activity) ? (Activity) context : null;
	}

	@Override
	public abstract R doInBackground(P... params);

	@Override
	public void onPreExecute()
	{
		Activity a = getParentActivity();
		// The dialog needs an Activity window; with a plain Context or a finishing Activity the
		// task runs without one.
		if (showProgress && a != null && !a.isFinishing())
		{
			progressDialog = new AProgressDialog(a, message);
			progressDialog.show();
		}
	}

	@Override
	public void onPostExecute(Object result)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			// Dismiss failures, such as a window already gone, are swallowed so the result is
			// still delivered.
			try
			{
				progressDialog.dismiss();
			} catch (Exception ignored)
			{
			}
		}
		if (result instanceof DataFromServer)
		{
			DataFromServer dfs = (DataFromServer) result;
			if (dfs.isSuccess())
				onPostExecuteImpl(dfs.getReturnValue());
			else
				onFailure(dfs.getReturnValue());
		} else
			onPostExecuteImpl(result);
	}

	/** 任务成功完成后（主线程）. */
	public void onPostExecuteImpl(Object result)
	{
	}

	/** 服务端返回失败时（主线程），默认提示一下. */
	public void onFailure(Object error)
	{
		// A null error shows the general network failure string; any other error is shown through
		// String.valueOf.
		if (context != null)
			WidgetUtils.showToast(context, error != null ? String.valueOf(error) : context.getString(com.renvovan.rainbowchat.R.string.general_network_faild), WidgetUtils.ToastType.ERROR);
	}
}
