/*
 * Lets the user confirm an image shown by ImageViewActivity and uploads it to the album. On
 * confirm it checks that a bitmap, a logged-in user and a photo directory all exist. A
 * ProgressTask then compresses the bitmap to JPEG, renames it after its content MD5 and uploads it
 * with the user's uid and the file name. On success it sets the application's refresh flag, which
 * PhotosViewActivity reads in onResume, and closes.
 */
package com.renvovan.rainbowchat.logic.profile.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import app.common.util.HashUtils;
import app.photo.path.PhotoPaths;
import app.service.FileUploader;
import app.ui.widget.ProgressTask;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.WidgetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 选好的图片先在本界面预览，确认后压缩（以内容的md5码命名）并上传到“我的相册”.
 */
public class PreviewAndUploadActivity extends ImageViewActivity
{
	/** 压缩的质量因子 */
	private static final int COMPRESS_QUALITY = 75;

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);
		setTitle("上传相片");
		getConfirmLayout().setVisibility(View.VISIBLE);
		getConfirmButton().setVisibility(View.VISIBLE);
		getConfirmButton().setText("上传");
		// Only the confirm button is offered on this screen.
		functionButton.setVisibility(View.GONE);
	}

	@Override
	public void onConfirmButtonClick()
	{
		// The bitmap is captured in a final local so that the background task uses the one shown
		// at click time.
		final Bitmap bitmap = bitmapForView;
		final RosterElementEntity me = MyApplication.getInstance().getUserManager().getLocalUserInfo();
		// If any of the three preconditions is missing, a warning shows and no task starts.
		if (bitmap == null || me == null || PhotoPaths.getPhotoDirPath(this) == null)
		{
			WidgetUtils.showToast(this, "相片无法上传，请重试！", WidgetUtils.ToastType.WARN);
			return;
		}
		new ProgressTask<Object, Integer, Boolean>(this, "相片上传中，请稍候..")
		{
			@Override
			public Boolean doInBackground(Object... params)
			{
				try
				{
					File dir = new File(PhotoPaths.getPhotoDirPath(PreviewAndUploadActivity.this));
					// The result of mkdirs is ignored; if the directory is still missing, the
					// stream below throws and the task returns false.
					dir.mkdirs();
					// The temp name is fixed, so each upload overwrites the same file.
					File tmp = new File(dir, "upload_tmp.jpg");
					// try-with-resources closes the stream before hashing, so the MD5 covers the
					// complete JPEG.
					try (OutputStream out = new FileOutputStream(tmp))
					{
						bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
					}
					// The final name is the MD5 of the JPEG bytes plus ".jpg", so identical images
					// get identical names.
					File f = new File(dir, HashUtils.getMd5(HashUtils.readFileBytes(tmp)) + ".jpg");
					// If the rename fails, nothing is uploaded and the temp file is left in place.
					if (!tmp.renameTo(f))
						return false;
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("user_uid", me.getUser_uid());
					data.put("file_name", f.getName());
					// The task returns uploadFile's boolean; any exception on the way returns
					// false.
					return FileUploader.uploadFile(f.getAbsolutePath(), f.getName(), MyApplication.PHOTO_UPLOAD_URL, data);
				}
				catch (Exception e)
				{
					return false;
				}
			}

			@Override
			public void onPostExecuteImpl(Object result)
			{
				// Boolean.TRUE.equals treats a null result as failure.
				if (Boolean.TRUE.equals(result))
				{
					MyApplication.getInstance().setNeedRefreshPhotoListForUpdate(true);
					WidgetUtils.showToast(PreviewAndUploadActivity.this, "相片上传成功", WidgetUtils.ToastType.OK);
					finish();
				}
				else
					WidgetUtils.showToast(PreviewAndUploadActivity.this, "相片上传失败，请重试！", WidgetUtils.ToastType.WARN);
			}
		}.execute();
	}
}
