/*
 * Shows one album photo full-size through ImageViewActivity, with a delete button when usedFor is
 * "1". Delete asks for confirmation, then a ProgressTask sends the resource id and file name to
 * the server. When the reply is "1" it sets the application's refresh flag so PhotosViewActivity
 * reloads on resume, and closes this screen.
 */
package com.renvovan.rainbowchat.logic.profile.photo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.service.FileUploadApi;
import app.service.ServiceManager;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.ProgressTask;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

import java.util.HashMap;

/**
 * 相册中一张相片的大图查看界面，自己的相片可以删除.
 * 意图参数（见 ActivityIntents.buildViewPhotoIntent）：toId 为相片的保存目录、usedFor 为"1"时可管理（删除）、
 * photoId 为资源id、fileName 为文件名.
 */
public class ViewPhotoActivity extends ImageViewActivity
{
	/**
	 * 删除相册或语音秀中的一个资源（服务端同时删除文件）.
	 */
	public static DataFromServer deleteFromServer(String resourceId, String fileName)
	{
		// Uses the same processor and dispatch id as PhotosViewActivity.queryFromServer, with
		// action 8.
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("resource_id", resourceId);
		m.put("file_name", fileName);
		return ServiceManager.getInstance().getDefaultService().sendToServer(DataFromClient.newInstance()
				.setProcessorId(FileUploadApi.PROCESSOR_PROFILE).setJobDispatchId(1).setActionId(8).setNewData(m));
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);
		setTitle("查看相片");
		getConfirmLayout().setVisibility(View.GONE);
		// usedFor is compared as the string "1"; any other value, including null, hides the delete
		// button.
		boolean canMgr = "1".equals(usedFor);
		functionButton.setVisibility(canMgr ? View.VISIBLE : View.GONE);
		// The text and listener are set even when the button is hidden.
		functionButton.setText("删除");
		functionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDelete();
			}
		});
	}

	private void confirmDelete()
	{
		new CustomAlertDialog.Builder(this)
				.setTitle(R.string.general_prompt)
				.setMessage("确定要删除这张相片吗？")
				.setNeutralButton(R.string.general_yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						new ProgressTask<String, Integer, DataFromServer>(ViewPhotoActivity.this, "删除中，请稍候..")
						{
							@Override
							public DataFromServer doInBackground(String... params)
							{
								// photoId and fileName are fields of ImageViewActivity that it
								// fills from the intent.
								return deleteFromServer(photoId, fileName);
							}

							@Override
							public void onPostExecuteImpl(Object result)
							{
								// Only a result equal to the string "1" counts as deleted.
								// Anything else, including null, shows the failure toast and keeps
								// the screen open.
								if (!"1".equals(result))
								{
									WidgetUtils.showToast(ViewPhotoActivity.this, "相片删除失败，请稍后重试", WidgetUtils.ToastType.WARN);
									return;
								}
								MyApplication.getInstance().setNeedRefreshPhotoListForUpdate(true);
								WidgetUtils.showToast(ViewPhotoActivity.this, "相片已删除", WidgetUtils.ToastType.OK);
								finish();
							}
						}.execute();
					}
				})
				.setPositiveButton(getString(R.string.general_no), null)
				.show();
	}
}
