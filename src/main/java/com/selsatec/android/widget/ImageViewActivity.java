/*
 * Shows one image loaded off the main thread from a file path, a content Uri, or a URL downloaded
 * into a local file, scaled down to optional size limits. initDataFromIntent reads the extras.
 * initViews inflates the layout and starts loadImage. initListeners wires the confirm button to
 * the overridable onConfirmButtonClick. Loading runs in an AsyncTask: decode picks the source,
 * scale shrinks the bitmap, and onPostExecute shows it or a warning toast.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvovan.rainbowchat.R;
import com.selsatec.android.DataLoadableActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片查看界面基类：显示一张图片（来源见 {@link #imageDataType}），底部有确认按钮（{@link #onConfirmButtonClick()}）
 * 和一个功能按钮，子类决定它们是否显示、做什么.
 * 启动参数由 ImagePreviewIntents.build 放入（toId、usedFor、photoId、fileName 的含义由子类决定）.
 */
public class ImageViewActivity extends DataLoadableActivity
{
	private static final String TAG = ImageViewActivity.class.getSimpleName();

	public static final String EXTRA_IMAGE_DATA_TYPE = "__imageDataType__";
	public static final String EXTRA_IMAGE_DATA_SRC = "__imageDataSrc__";
	public static final String EXTRA_MAX_WIDTH = "__maxWidth__";
	public static final String EXTRA_MAX_HEIGHT = "__maxHeight__";
	public static final String EXTRA_TO_ID = "__toId__";
	public static final String EXTRA_USED_FOR = "__usedFor__";
	public static final String EXTRA_PHOTO_ID = "__photoId__";
	public static final String EXTRA_FILE_NAME = "__fileName__";
	public static final String EXTRA_EXTRA1 = "__extra1__";
	public static final String EXTRA_EXTRA2 = "__extra2__";

	/** 图片数据的来源类型：0 本地文件路径，1 图片Uri，2 网址（下载到 toId 目录下的 fileName 后显示） */
	protected int imageDataType = 0;
	/** 图片的全路径文件名、Uri 或网址 */
	protected String imageDataSrc = null;
	/** 显示时的最大宽、高（-1 表示不限） */
	protected int maxWidth = -1;
	protected int maxHeight = -1;
	protected String toId = null;
	protected String usedFor = null;
	protected String photoId = null;
	protected String fileName = null;
	protected String extra1 = null;
	protected String extra2 = null;

	/** 界面上显示的图片（载入完成前为 null） */
	protected Bitmap bitmapForView = null;
	protected ImageView imageView = null;
	protected Button functionButton = null;
	private ViewGroup confirmLayout = null;
	private Button confirmButton = null;
	private ProgressBar progressBar = null;

	@Override
	public void initDataFromIntent()
	{
		imageDataType = getIntent().getIntExtra(EXTRA_IMAGE_DATA_TYPE, 0);
		imageDataSrc = getIntent().getStringExtra(EXTRA_IMAGE_DATA_SRC);
		maxWidth = getIntent().getIntExtra(EXTRA_MAX_WIDTH, -1);
		maxHeight = getIntent().getIntExtra(EXTRA_MAX_HEIGHT, -1);
		toId = getIntent().getStringExtra(EXTRA_TO_ID);
		usedFor = getIntent().getStringExtra(EXTRA_USED_FOR);
		photoId = getIntent().getStringExtra(EXTRA_PHOTO_ID);
		fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
		extra1 = getIntent().getStringExtra(EXTRA_EXTRA1);
		extra2 = getIntent().getStringExtra(EXTRA_EXTRA2);
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		setLoadDataOnCreate(false);
		titleBarResId = R.id.widget_image_view_titleBar;
		setContentView(R.layout.widget_image_view_activity);
		imageView = (ImageView) findViewById(R.id.widget_image_view_imageView);
		progressBar = (ProgressBar) findViewById(R.id.widget_image_view_progressBar);
		confirmLayout = (ViewGroup) findViewById(R.id.widget_image_view_confirmLL);
		confirmButton = (Button) findViewById(R.id.widget_image_view_confirmBtn);
		functionButton = (Button) findViewById(R.id.widget_image_view_functionBtn);
		// loadImage runs last because its callbacks use progressBar and imageView, which must
		// already be found.
		loadImage();
	}

	@Override
	public void initListeners()
	{
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onConfirmButtonClick();
			}
		});
	}

	public ViewGroup getConfirmLayout()
	{
		return confirmLayout;
	}

	public Button getConfirmButton()
	{
		return confirmButton;
	}

	/** 确认按钮被点击（默认关闭本界面）. */
	public void onConfirmButtonClick()
	{
		finish();
	}

	private void loadImage()
	{
		progressBar.setVisibility(View.VISIBLE);
		new AsyncTask<Object, Integer, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Object... params)
			{
				try
				{
					// Any Throwable, including running out of memory while decoding, is logged and
					// turned into a null result.
					return decode();
				}
				catch (Throwable e)
				{
					Log.w(TAG, "图片载入失败：" + imageDataSrc, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				progressBar.setVisibility(View.GONE);
				bitmapForView = bitmap;
				// bitmapForView is also set to null on failure. The toast is skipped once the
				// activity is finishing.
				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
				else if (!isFinishing())
					WidgetUtils.showToast(ImageViewActivity.this, getString(R.string.widget_image_view_load_failed), WidgetUtils.ToastType.WARN);
			}
		}.execute();
	}

	private Bitmap decode() throws Exception
	{
		// A missing source yields null, which shows the load-failed toast.
		if (imageDataSrc == null)
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (imageDataType == 1)
		{
			InputStream in = getContentResolver().openInputStream(Uri.parse(imageDataSrc));
			try
			{
				return scale(BitmapFactory.decodeStream(in, null, opts));
			}
			finally
			{
				if (in != null)
					in.close();
			}
		}
		String path = imageDataSrc;
		// For a URL, the cached name is the last path component of fileName, falling back to the
		// URL's hashCode. An existing non-empty file is reused without downloading. Every type
		// other than 1 or 2 treats the source as a plain file path.
		if (imageDataType == 2)
		{
			String name = fileName != null ? new File(fileName).getName() : null;
			if (name == null || name.isEmpty() || name.equals(".") || name.equals(".."))
				name = String.valueOf(imageDataSrc.hashCode());
			File f = new File(toId != null ? toId : getCacheDir().getAbsolutePath(), name);
			if (!f.exists() || f.length() == 0)
				download(imageDataSrc, f);
			path = f.getAbsolutePath();
		}
		return scale(BitmapFactory.decodeFile(path, opts));
	}

	private Bitmap scale(Bitmap b)
	{
		if (b == null || (maxWidth <= 0 && maxHeight <= 0))
			return b;
		// The factor is the smaller of the width and height ratios, and a limit of 0 or less is
		// ignored. A 4000x3000 image with maxWidth 1000 and no height limit gives 0.25, so the
		// result is 1000x750. A factor of 1 or more returns the bitmap unchanged, so images are
		// never enlarged.
		float s = Math.min(maxWidth > 0 ? (float) maxWidth / b.getWidth() : 1F, maxHeight > 0 ? (float) maxHeight / b.getHeight() : 1F);
		return s >= 1F ? b : Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * s)), Math.max(1, (int) (b.getHeight() * s)), true);
	}

	/**
	 * Creates missing parent directories and throws on any response other than 200. The body is
	 * written to a ".tmp" file and only renamed to dest when complete, so the exists-and-non-empty
	 * check in decode never sees a half-written file.
	 */
	private static void download(String url, File dest) throws Exception
	{
		if (dest.getParentFile() != null)
			dest.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " from " + url);
			InputStream in = conn.getInputStream();
			File tmp = new File(dest.getPath() + ".tmp");
			OutputStream out = new FileOutputStream(tmp);
			try
			{
				byte[] buf = new byte[8192];
				// Copies 8KB at a time until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
			}
			finally
			{
				out.close();
				in.close();
			}
			if (!tmp.renameTo(dest))
				throw new Exception("rename failed: " + tmp);
		}
		finally
		{
			conn.disconnect();
		}
	}
}
