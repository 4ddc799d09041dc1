/*
 * Fluent builder that collects the caller activity, request code, multi-select flag and start
 * folder, then launches FilePickerActivity for a result through start. withActivity must be called
 * before start, which uses the activity to build and launch the intent.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开文件选择界面（{@link FilePickerActivity}），结果通过 onActivityResult 返回：
 * 选中本地文件时 extra "paths" 为路径列表；选用系统文件选择器时 data 为文件Uri、extra "used" 为 "1".
 */
public class FilePickerBuilder
{
	private Activity activity;
	/**
	 * Defaults are request code 0, single selection and no start path, which makes the picker open
	 * external storage.
	 */
	private int requestCode = 0;
	private boolean multiMode = false;
	private String startPath = null;

	public FilePickerBuilder withActivity(Activity activity)
	{
		this.activity = activity;
		return this;
	}

	public FilePickerBuilder withRequestCode(int requestCode)
	{
		this.requestCode = requestCode;
		return this;
	}

	public FilePickerBuilder withMultiMode(boolean multiMode)
	{
		this.multiMode = multiMode;
		return this;
	}

	public FilePickerBuilder withStartPath(String startPath)
	{
		this.startPath = startPath;
		return this;
	}

	public void start()
	{
		Intent intent = new Intent(activity, FilePickerActivity.class);
		intent.putExtra(FilePickerActivity.EXTRA_START_PATH, startPath);
		intent.putExtra(FilePickerActivity.EXTRA_MULTI_MODE, multiMode);
		activity.startActivityForResult(intent, requestCode);
	}
}
