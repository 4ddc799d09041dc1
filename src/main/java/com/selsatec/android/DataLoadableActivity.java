/*
 * Base activity that runs a fixed setup order in onCreate and then loads data off the main thread.
 * Subclasses override initDataFromIntent, initViews and initListeners, plus queryData, which runs
 * inside an AsyncTask. onPostExecute sends a successful result's return value to refreshToView,
 * passes null to onNoData, and on failure shows an error toast and then calls onNoData.
 */
package com.selsatec.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;

/**
 * 需要（异步）加载数据的界面基类. 创建时依次调用：{@link #initDataFromIntent()}、{@link #initViews(Bundle)}、
 * {@link #initListeners()}，然后（{@link #loadDataFlag} 为 true 时）{@link #loadData()}：在后台执行
 * {@link #queryData(String...)}，成功后在主线程调用 {@link #refreshToView(Object)}，没有数据时调用 {@link #onNoData()}.
 */
public abstract class DataLoadableActivity extends ActivityRoot
{
	private static final String TAG = DataLoadableActivity.class.getSimpleName();

	/** 界面创建后是否马上加载数据 */
	protected boolean loadDataFlag = true;
	/** 加载数据时是否显示进度提示 */
	protected boolean showLoadingProgress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initDataFromIntent();
		// Intent arguments are read before the views are built, so initViews can configure itself
		// from them.
		initViews(savedInstanceState);
		initListeners();
		// The flag is checked after the init methods, so calling setLoadDataOnCreate(false) inside
		// any of them skips the first load.
		if (loadDataFlag)
			loadData();
	}

	/** 读取启动本界面的 Intent 中的参数. */
	public void initDataFromIntent()
	{
	}

	/** 初始化界面（在这里 setContentView）. */
	public void initViews(Bundle savedInstanceState)
	{
	}

	/** 设置各组件的事件监听. */
	public void initListeners()
	{
	}

	/** 在后台线程中取数据，返回 null 表示没有数据. */
	public DataFromServer queryData(String... params)
	{
		return null;
	}

	/** 在主线程中把取到的数据显示到界面上. */
	public void refreshToView(Object dataToView)
	{
	}

	/** 没有取到数据时调用. */
	public void onNoData()
	{
	}

	public void setLoadDataOnCreate(boolean loadOnCreate)
	{
		this.loadDataFlag = loadOnCreate;
	}

	public void loadData(String... params)
	{
		loadData(showLoadingProgress, params);
	}

	public void loadData(boolean showProgress, String... params)
	{
		// Each call starts a new task; overlapping calls run independently, and each one calls
		// refreshToView.
		new DataLoadTask(showProgress).execute(params);
	}

	private class DataLoadTask extends AsyncTask<String, Integer, DataFromServer>
	{
		private final boolean showProgress;
		private AProgressDialog progress = null;

		DataLoadTask(boolean showProgress)
		{
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute()
		{
			// A finishing activity gets no progress dialog.
			if (showProgress && !isFinishing())
			{
				progress = new AProgressDialog(DataLoadableActivity.this, null);
				progress.show();
			}
		}

		@Override
		protected DataFromServer doInBackground(String... params)
		{
			try
			{
				return queryData(params);
			} catch (Exception e)
			{
				Log.w(TAG, "数据加载出错了，" + e.getMessage(), e);
				// An exception becomes a failed result that carries the exception as its return
				// value, so the toast later shows the exception's string.
				return DataFromServer.createDefaultFailed().setReturnValue(e);
			}
		}

		@Override
		protected void onPostExecute(DataFromServer result)
		{
			// The dialog is dismissed before the finishing check, so it is never left open.
			if (progress != null && progress.isShowing())
				progress.dismiss();
			// Once the activity is finishing, no callback runs.
			if (isFinishing())
				return;
			if (result == null)
				onNoData();
			else if (result.isSuccess())
				refreshToView(result.getReturnValue());
			else
			{
				// The message is String.valueOf of the return value, such as an exception's
				// toString, or "null".
				WidgetUtils.showToast(DataLoadableActivity.this, String.valueOf(result.getReturnValue()), WidgetUtils.ToastType.ERROR);
				onNoData();
			}
		}
	}
}
