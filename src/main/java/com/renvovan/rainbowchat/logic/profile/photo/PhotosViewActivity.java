/*
 * Shows one user's photo album as a grid of thumbnails. The DataLoadableActivity order drives it:
 * initDataFromIntent reads the owner uid and the manage flag, initViews builds the grid, queryData
 * asks the server for resource type 0, and refreshToView parses the JSON rows into VoiceItem
 * objects in the shared items list that the adapter reads. In manage mode the title button picks
 * an image and hands it to the preview-and-upload screen, and tapping a cell opens the full photo.
 * onResume reloads the list when the application flag says a photo was added or deleted, and
 * finish reports the item count to the caller.
 */
package com.renvovan.rainbowchat.logic.profile.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.photo.path.PhotoPaths;
import app.service.FileUploadApi;
import app.service.ServiceManager;
import app.ui.ActivityIntents;
import app.ui.widget.AsyncImageLoader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 个人相册的“九宫格”查看界面：看自己的相册时可以添加相片（选图后进入预览上传界面），点相片看大图（自己的可删除）.
 *
 * @see com.renvovan.rainbowchat.logic.profile.voice.PVoiceViewActivity
 */
public class PhotosViewActivity extends DataLoadableActivity
{
	/** 选择要上传的相片 */
	private static final int REQUEST_CHOOSE_IMAGE = 1;

	private String ownerUid = null;
	/**
	 * canMgr comes from the intent; it decides whether the add button shows and is also passed on
	 * to the photo viewer.
	 */
	private boolean canMgr = false;

	private View noDataView = null;
	private GridView gridView = null;
	/**
	 * This one list is read by the adapter, the click handler and finish. refreshToView refills it
	 * in place, so the adapter never needs a new reference.
	 */
	private final ArrayList<VoiceItem> items = new ArrayList<VoiceItem>();
	private PhotoGridAdapter adapter = null;

	/**
	 * 相册或语音秀中的一个资源（相片或语音文件），及其在本地的下载状态.
	 */
	public static class VoiceItem
	{
		/**
		 * There are no setters, so only parseItem fills these fields.
		 */
		private String resourceId;
		private String ownerUid;
		/** 资源类型：0 相片、1 语音 */
		private int resType;
		private String fileName;
		private String fileSizeHuman;
		private String downloadCount;
		/**
		 * Each item gets its own DownloadStatus, and that object is never replaced.
		 */
		private final Message.DownloadStatus downloadState = new Message.DownloadStatus();

		public String getResourceId() { return resourceId; }
		public String getOwnerUid() { return ownerUid; }
		public int getResType() { return resType; }
		public String getFileName() { return fileName; }
		public String getFileSizeHuman() { return fileSizeHuman; }
		public String getDownloadCount() { return downloadCount; }
		public Message.DownloadStatus getDownloadState() { return downloadState; }
	}

	/**
	 * 查询某用户的相册或语音秀列表，返回值是JSON数组，每行为：[资源id, 文件名, 文件大小（可读）, 被查看次数].
	 *
	 * @param resType 0 相片、1 语音
	 */
	public static DataFromServer queryFromServer(String uid, int resType)
	{
		// res_type is sent as a string. The request uses the PROFILE processor with job dispatch 1
		// and action 7; the delete in ViewPhotoActivity uses the same processor and dispatch id
		// with action 8.
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("user_uid", uid);
		m.put("res_type", String.valueOf(resType));
		return ServiceManager.getInstance().getDefaultService().sendToServer(DataFromClient.newInstance()
				.setProcessorId(FileUploadApi.PROCESSOR_PROFILE).setJobDispatchId(1).setActionId(7).setNewData(m));
	}

	/** 把{@link #queryFromServer(String, int)}返回的一行解析成资源对象. */
	public static VoiceItem parseItem(Vector row, String ownerUid, int resType)
	{
		// Columns are read by position 0 to 3. A short row or a null cell becomes an empty string
		// rather than throwing.
		VoiceItem item = new VoiceItem();
		item.ownerUid = ownerUid;
		item.resType = resType;
		item.resourceId = column(row, 0);
		item.fileName = column(row, 1);
		item.fileSizeHuman = column(row, 2);
		item.downloadCount = column(row, 3);
		return item;
	}

	private static String column(Vector row, int i)
	{
		// For example, for the row ["a1", "x.jpg"], column(row, 2) returns "". Gson parses an
		// untyped number as a Double, so a count of 3 becomes "3.0".
		return row != null && i < row.size() && row.get(i) != null ? String.valueOf(row.get(i)) : "";
	}

	@Override
	public void initDataFromIntent()
	{
		// The arguments are positional: index 0 is the owner uid and index 1 a Boolean. If the
		// Boolean is null, unboxing it throws NullPointerException.
		ArrayList args = ActivityIntents.extractPhotosViewArgs(getIntent());
		ownerUid = (String) args.get(0);
		canMgr = (Boolean) args.get(1);
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.main_more_profile_photos_view_titleBar;
		setContentView(R.layout.main_more_profile_photos_view);
		noDataView = findViewById(R.id.main_more_profile_photos_view_noDataView);
		gridView = (GridView) findViewById(R.id.main_more_profile_photos_view_gridView);
		adapter = new PhotoGridAdapter();
		gridView.setAdapter(adapter);

		setTitle(canMgr ? "我的相册" : "TA的相册");
		getTitleBar().getRightGeneralButton().setVisibility(canMgr ? View.VISIBLE : View.GONE);
		getTitleBar().getRightGeneralButton().setText("添加");
		// items is still empty here, so the no-data view shows until the first load returns.
		refreshNoData();
	}

	@Override
	public void initListeners()
	{
		getTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, REQUEST_CHOOSE_IMAGE);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes items directly, because the adapter's count is items.size().
				VoiceItem item = items.get(position);
				// Passes the full-size URL, the local photo directory, canMgr, the resource id and
				// the file name. ViewPhotoActivity uses the id and file name to delete the photo.
				startActivity(ActivityIntents.buildViewPhotoIntent(PhotosViewActivity.this, 2
						, PhotoPaths.getPhotoUrl(PhotosViewActivity.this, item.getFileName()), PhotoPaths.getPhotoDir(PhotosViewActivity.this)
						, canMgr, item.getResourceId(), item.getFileName()));
			}
		});
	}

	@Override
	public DataFromServer queryData(String... params)
	{
		// The params are ignored, and the type is always 0 (photos).
		return queryFromServer(ownerUid, 0);
	}

	@Override
	public void refreshToView(Object result)
	{
		// Clearing first means a null or empty result empties the grid instead of keeping stale
		// rows.
		items.clear();
		if (result != null)
		{
			// The result must be a JSON string holding an array of arrays; any other type fails
			// the cast. Each inner array becomes one row for parseItem.
			Vector<Vector> rows = new Gson().fromJson((String) result, new TypeToken<Vector<Vector>>(){}.getType());
			if (rows != null)
				for (Vector row : rows)
					items.add(parseItem(row, ownerUid, 0));
		}
		adapter.notifyDataSetChanged();
		refreshNoData();
	}

	private void refreshNoData()
	{
		// Exactly one of the empty view and the grid is visible at any time.
		noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		gridView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 上传或删除了相片后回到本界面时重新加载
		if (MyApplication.getInstance().isNeedRefreshPhotoListForUpdate())
		{
			// The flag is reset before loading, so each time it is set it causes a single reload.
			MyApplication.getInstance().setNeedRefreshPhotoListForUpdate(false);
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a URI goes on; a cancelled pick does nothing. The
		// URI travels as a string with type 1 and the owner uid.
		if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			startActivity(ActivityIntents.buildPreviewAndUploadIntent(this, 1, data.getData().toString(), ownerUid));
	}

	/**
	 * 把当前的相片数通过"__current_count_"返回给调用者.
	 */
	@Override
	public void finish()
	{
		// Every close path goes through finish, including the default back press, so the caller
		// always gets RESULT_OK with the current count.
		Intent intent = new Intent();
		intent.putExtra("__current_count_", items.size());
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	/** 相片缩略图（“th_”+文件名）的九宫格. */
	private class PhotoGridAdapter extends BaseAdapter
	{
		private final AsyncImageLoader imageLoader = new AsyncImageLoader(PhotoPaths.getPhotoDirPath(PhotosViewActivity.this), 64);

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled view is reused only when it is an ImageView.
			ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotosViewActivity.this);
			// Cell height is a third of the grid width; for example, a 720px grid gives 240px
			// cells. Before layout the width is 0, so 240 is used.
			int size = gridView.getWidth() > 0 ? gridView.getWidth() / 3 : 240;
			iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Thumbnails add a "th_" prefix, so "abc.jpg" becomes "th_abc.jpg". That name is used
			// both in the URL and as the loader's key.
			String thumb = "th_" + items.get(position).getFileName();
			Bitmap bm = imageLoader.loadImage(iv, PhotoPaths.getPhotoUrl(PhotosViewActivity.this, thumb), thumb, new AsyncImageLoader.ImageLoadCallback()
			{
				@Override
				public void onLoaded(ImageView imageView, Bitmap bitmap)
				{
					// Instead of setting the bitmap on imageView, the callback redraws the whole
					// grid, so getView runs again.
					notifyDataSetChanged();
				}
			});
			// The placeholder shows whenever the loader gives back no bitmap yet.
			if (bm != null)
				iv.setImageBitmap(bm);
			else
				iv.setImageResource(R.drawable.chatting_send_pic_defalt);
			return iv;
		}
	}
}
