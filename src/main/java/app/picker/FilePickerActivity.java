/*
 * Builds a file browser in code: a button bar, the current path and a list of the current
 * directory's contents. In single mode, tapping a file returns it at once. In multi mode, taps
 * toggle the file in selected, which survives moving between folders, and the OK button returns
 * them all in the "paths" extra. The system-picker button instead hands back the chosen document
 * Uri with a "used" extra of "1".
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 简单的文件选择界面：浏览目录、点文件即选中（多选模式下点“确定”返回全部勾选的文件），
 * 也可转用系统的文件选择器.
 */
public class FilePickerActivity extends Activity
{
	public static final String EXTRA_START_PATH = "start_path";
	public static final String EXTRA_MULTI_MODE = "multi_mode";
	private static final int REQUEST_SYSTEM_PICKER = 1;

	private File currentDir;
	private boolean multiMode;
	/**
	 * Absolute paths of ticked files in tap order, read by returnPaths in both modes.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private TextView pathView;
	private ArrayAdapter<String> adapter;
	/**
	 * Parallel to the adapter's rows: row i shows entries[i], so showDir must refill both
	 * together.
	 */
	private File[] entries = new File[0];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		multiMode = getIntent().getBooleanExtra(EXTRA_MULTI_MODE, false);
		String start = getIntent().getStringExtra(EXTRA_START_PATH);
		// A missing or non-directory start path falls back to the external storage root.
		currentDir = start != null && new File(start).isDirectory() ? new File(start) : Environment.getExternalStorageDirectory();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		Button up = new Button(this);
		up.setText("上一级");
		// At the file system root getParentFile is null and the button does nothing.
		up.setOnClickListener(v -> { if (currentDir.getParentFile() != null) showDir(currentDir.getParentFile()); });
		Button system = new Button(this);
		system.setText("系统文件");
		system.setOnClickListener(v -> openSystemPicker());
		Button ok = new Button(this);
		ok.setText("确定");
		// The OK button exists only in multi mode, because single mode returns on the first file
		// tap.
		ok.setVisibility(multiMode ? View.VISIBLE : View.GONE);
		ok.setOnClickListener(v -> returnPaths());
		bar.addView(up);
		bar.addView(system);
		bar.addView(ok);
		root.addView(bar);
		pathView = new TextView(this);
		root.addView(pathView);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				File f = entries[position];
				if (f.isDirectory())
					showDir(f);
				else if (!multiMode)
				{
					selected.clear();
					selected.add(f.getAbsolutePath());
					returnPaths();
				}
				else
				{
					// remove returns false when the path was not ticked, so the same tap adds it;
					// the directory is redrawn to update the tick marks.
					if (!selected.remove(f.getAbsolutePath()))
						selected.add(f.getAbsolutePath());
					showDir(currentDir);
				}
			}
		});
		// Zero height with weight 1 makes the list fill the space below the bar and the path line.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showDir(currentDir);
	}

	private void showDir(File dir)
	{
		currentDir = dir;
		pathView.setText(dir.getAbsolutePath());
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable directory, and the empty array keeps the list
		// empty instead of failing.
		entries = files == null ? new File[0] : files;
		Arrays.sort(entries, new Comparator<File>()
		{
			@Override
			public int compare(File a, File b)
			{
				// Directories sort before files, and within each group names compare ignoring
				// case, so "b.txt" follows "A.txt".
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		adapter.clear();
		// Folders appear in brackets, and ticked files get a trailing check mark.
		for (File f : entries)
			adapter.add((f.isDirectory() ? "[" + f.getName() + "]" : f.getName()) + (selected.contains(f.getAbsolutePath()) ? "  ✓" : ""));
		adapter.notifyDataSetChanged();
	}

	private void returnPaths()
	{
		Intent data = new Intent();
		// The list is copied so later changes to selected do not reach the result.
		data.putStringArrayListExtra("paths", new ArrayList<String>(selected));
		setResult(RESULT_OK, data);
		finish();
	}

	private void openSystemPicker()
	{
		Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		startActivityForResult(i, REQUEST_SYSTEM_PICKER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled system picker leaves this screen open.
		if (requestCode == REQUEST_SYSTEM_PICKER && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			Intent result = new Intent();
			result.setData(data.getData());
			// Only the read and persistable grants from the picker are passed on, so the caller
			// can read the Uri and keep access to it.
			result.addFlags(data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
			result.putExtra("used", "1");
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
