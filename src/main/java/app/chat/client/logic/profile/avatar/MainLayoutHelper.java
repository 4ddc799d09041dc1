/*
 * Lets the user replace their own avatar. A click on the given layout opens an image picker, and
 * the owning activity must forward its onActivityResult here. The chosen image is decoded in a
 * ProgressTask, scaled into the user's cached uid.jpg and uploaded with FileUploader. On success
 * the avatar view is reloaded from that local file.
 */
package app.chat.client.logic.profile.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.chat.avatar.AvatarLoadTask;
import app.chat.avatar.HeadIconUrls;
import app.service.FileUploader;
import app.ui.widget.ProgressTask;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.WidgetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 个人信息界面的头像修改：点主布局（头像栏）选一张图片，缩成头像大小存入本地头像缓存后上传，成功后刷新头像.
 */
public class MainLayoutHelper
{
	private static final String TAG = MainLayoutHelper.class.getSimpleName();
	/** 选择头像图片 */
	public static final int REQUEST_CHOOSE_AVATAR = 3001;
	/** 头像的边长（像素） */
	private static final int AVATAR_SIZE = 200;

	private final Activity activity;

	public MainLayoutHelper(Activity activity, View mainLayout)
	{
		this.activity = activity;
		if (mainLayout != null)
		{
			mainLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.setType("image/*");
					MainLayoutHelper.this.activity.startActivityForResult(i, REQUEST_CHOOSE_AVATAR);
				}
			});
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Ignores other request codes, cancelled picks and results without a content URI.
		if (requestCode != REQUEST_CHOOSE_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		final Uri uri = data.getData();
		final RosterElementEntity me = MyApplication.from(activity).getUserManager().getLocalUserInfo();
		if (me == null)
			return;
		new ProgressTask<Object, Integer, Boolean>(activity, "头像上传中，请稍候..")
		{
			@Override
			public Boolean doInBackground(Object... params)
			{
				try (InputStream in = activity.getContentResolver().openInputStream(uri))
				{
					Bitmap src = BitmapFactory.decodeStream(in);
					File f = HeadIconUrls.getAvatarFile(activity, me.getUser_uid());
					// An undecodable image or a missing cache directory ends the task with false
					// before the cached file is touched.
					if (src == null || f == null)
						return false;
					f.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(f))
					{
						// The picture is stretched to exactly 200 by 200 pixels whatever its
						// aspect ratio. It overwrites the cached avatar before the upload, so the
						// local file holds the new picture even if the upload then fails.
						Bitmap.createScaledBitmap(src, AVATAR_SIZE, AVATAR_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
					}
					HashMap<String, String> p = new HashMap<String, String>();
					p.put("user_uid", me.getUser_uid());
					p.put("file_name", f.getName());
					// The form fields send the uid and the file name, uid.jpg, along with the
					// file.
					return FileUploader.uploadFile(f.getAbsolutePath(), f.getName(), MyApplication.AVATAR_UPLOAD_URL, p);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
					return false;
				}
			}

			@Override
			public void onPostExecuteImpl(Object result)
			{
				if (Boolean.TRUE.equals(result))
				{
					WidgetUtils.showToast(activity, "头像已更新", WidgetUtils.ToastType.OK);
					// needTryGetAvatarFromServer false makes the view show the file just written,
					// scaled to 120 by 120.
					new AvatarLoadTask(activity, me.getUser_uid(), (ImageView) activity.findViewById(R.id.main_more_settings_avatarView), false, 120, 120).load();
				}
				else
					WidgetUtils.showToast(activity, "头像上传失败，请重试！", WidgetUtils.ToastType.WARN);
			}
		}.execute();
	}
}
