/*
 * Shows one user's voice clips in a grid, plays a clip when it is tapped, and lets the owner
 * record, upload and delete clips. initDataFromIntent reads the owner uid and the isForMe flag,
 * and initViews builds the grid with an empty list. queryData fetches the clip list, and
 * refreshToView parses its JSON into VoiceItem rows that go to VoiceGridAdapter. The adapter owns
 * a single PlayController whose playingEntity marks the one clip drawn as playing. Each recycled
 * item view keeps its play and delete listeners, which are re-pointed at the current row on every
 * bind. A successful upload reloads the data, and finish returns the current item count to the
 * caller.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.framework.android.FileTask;
import app.framework.android.VoicePlayer;
import app.ui.widget.ProgressTask;
import app.ui.dialog.CustomAlertDialog;
import app.im.client.module.profile.pvoice.VoicePaths;
import app.chat.alert.SpeakerPlayer;
import app.chat.voice.send.VoiceFileUtils;
import app.ui.ActivityIntents;
import app.permission.PermissionUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.SimpleGridView;
import com.selsatec.android.widget.SimpleGridView.GridViewAdapter;
import com.selsatec.android.widget.SimpleGridView.GridItemData;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.WidgetUtils.ToastType;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity.VoiceItem;
import com.renvovan.rainbowchat.logic.profile.photo.ViewPhotoActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * 个人语音秀的可“九宫格”查看并支持删除的界面。
 *
 * @see {@link PhotosViewActivity}
 */
public class PVoiceViewActivity extends DataLoadableActivity {

	/**
	 * Used as the log tag when releasing the player fails.
	 */
	private static final String TAG = PVoiceViewActivity.class.getSimpleName();
	
	/**
	 * Taken from the intent and passed to both the server query and parseItem for each row.
	 */
	private String ownerUid = null;
	/**
	 * Decides the title, whether the add button shows and whether each item shows its delete
	 * control.
	 */
	private boolean isForMe = false;
	
	// 提示“没有数据”的布局
	private LinearLayout noDataLayout = null;
	// 个人语音秀的“九宫格”显示组件
	private SimpleGridView gridView = null;
	// 录音+上传语音秀对话框
	private UploadPVoiceDialog uploadDialog = null;
	// 上传语音过程中的进度提示
	private AProgressDialog progressDialog = null;
	
	/**
	 * 创建个人语音秀的“九宫格”显示组件，即创建一个SimpleGridView组件。
	 *
	 * @param context 
	 * @param childListDatas
	 * @return
	 * @see {@link SimpleGridView}
	 */
	private SimpleGridView createGridView(Activity context, ArrayList<GridItemData> childListDatas) {
		// Overrides the adapter factory so the grid is backed by VoiceGridAdapter with its custom
		// getView rather than the default adapter.
		return new SimpleGridView(context, R.layout.main_more_profile_pvoice_gridview, R.id.main_more_profile_pvoice_gridview_id, R.layout.main_more_profile_pvoice_gridview_item, R.id.main_more_profile_pvoice_gridview_item_textView, R.id.main_more_profile_pvoice_gridview_item_imageView, childListDatas) {

			@Override
			public GridViewAdapter createGridViewAdapter(Activity context,
					int maingridviewitem_layout_res_id,
					int maingridviewitem_text_view_id,
					int maingridviewitem_image_view_id,
					ArrayList<GridItemData> listDatas) {
				VoiceGridAdapter adapter = new VoiceGridAdapter(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
				// At creation this is the empty list from createGridList; refreshToView later
				// replaces it with parsed rows.
				adapter.setListData(listDatas);
				return adapter;
			}
			
		};
	}
	
	/**
	 * The GridItemData holds the VoiceItem as its id object, and getEntity casts it back. The action
	 * itself does nothing; play and delete clicks go through the listeners bound in getView.
	 */
	private SimpleGridView.ItemClickListener createHolder(final Context context, final Object indentId)
	{
		// The VoiceItem is stored as the item's identity object so that getEntity can read it back
		// through getIdentId.
		return new SimpleGridView.ItemClickListener(indentId)
		{
			@Override
			public void onItemClick(final Object extraInfo) {
			}
		};
	}

	/**
	 * 要添充gridview九宫格布局的数据列表。
	 *
	 * @param context 上下文
	 * @return
	 */
	private ArrayList<GridItemData> createGridList(final Activity context) {
		// The grid starts empty; rows only arrive once refreshToView parses the server result.
		ArrayList<GridItemData> list = new ArrayList<GridItemData>();
		return list;
	}

	/**
	 * 语音秀录音结束后将实际上传到服务器上的功能实现
	 * 
	 * @param voiceFileNameAfterPreprocess 录音机数据文件名
	 */
	private void uploadVoice(String voiceFileNameAfterPreprocess)
	{
		// 将录音文件上传到服务器
		VoiceFileUtils.sendVoice(this, voiceFileNameAfterPreprocess, new Message.SendStatusSecondaryResult() {
			
			@Override
			public void processing() 
			{
				// The outcome callbacks below dismiss this dialog only if it is still showing.
				progressDialog.show();
			}
			
			@Override
			public void processOk() 
			{
				// On success the grid is reloaded through loadData, so the new clip appears after
				// queryData and refreshToView run again.
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				
				// 显示成功发送提示
				WidgetUtils.showToast(PVoiceViewActivity.this, getResString(R.string.main_more_profile_pvoice_viewall_uploadok), ToastType.OK);

				// 加载最新数据
				PVoiceViewActivity.this.loadData();
			}
			
			@Override
			public void processFaild() 
			{
				// A failure leaves the grid unchanged and only warns the user.
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				
				// 显示提示
				WidgetUtils.showToast(PVoiceViewActivity.this, getResString(R.string.main_more_profile_pvoice_viewall_uploadfaild), ToastType.WARN);
			}
		}, true);
	}

	//----------------------------------------------------------------------------- START 定义抽象类的方法实现
	
	@Override
	public void initDataFromIntent() {
		
		// The extras are positional: index 0 is the owner uid as a String and index 1 is the
		// isForMe flag, and the casts fail if that order differs.
		ArrayList<Object> extraData = ActivityIntents.extractViewPVoiceArgs(getIntent());
		this.ownerUid = (String)extraData.get(0);
		this.isForMe = (boolean)extraData.get(1);
	}

	@Override
	public void initListeners() {
		
		// This button is visible only when isForMe is true (see initViews), so only the owner can
		// reach recording.
		getTitleBar().getRightGeneralButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The dialog is created and shown inside the permission observer, so recording can
				// start only from that audio-permission callback.
				PermissionUtils.requestAudio(PVoiceViewActivity.this, new Observer()
				{
					@Override
					public void update(Observable observable, Object data)
					{
						// 首次获取才创建
						if(uploadDialog == null)
						{
							// 显示录音界面
							uploadDialog = new UploadPVoiceDialog(PVoiceViewActivity.this)
							{
								@Override
								public void onVoiceRecorded(String voiceFileNameAfterPreprocess)
								{
									// 将录音上传到服务器
									uploadVoice(voiceFileNameAfterPreprocess);
								}
							};
						}
						
						// One dialog is reused across clicks, and its show() starts a new
						// recording each time.
						uploadDialog.show();
					}
				}, null);
			}
		});
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		
		// Must be set before getTitleBar() is used below.
		this.titleBarResId = R.id.main_more_profile_pvoice_gridview_list_titleBar;
		
		// 设定主布局文件
		setContentView(R.layout.main_more_profile_pvoice_gridview_list);

		// Must be assigned before any adapter refresh, because the adapter's notifyDataSetChanged
		// toggles this layout.
		this.noDataLayout = findViewById(R.id.main_more_profile_pvoice_gridview_list_noAlarmsLL);
		
		// 创建个人语音秀“九宫格”布局组件
		this.gridView = createGridView(this, createGridList(this));
		// 将“九宫格”显示组件添加到layout中
		ViewGroup contentLayout = (ViewGroup) findViewById(R.id.main_more_profile_pvoice_gridview_list_contentLL) ;
		contentLayout.addView(gridView) ;
		
		// Shared with the uploadVoice callbacks, which show and dismiss it.
		progressDialog = new AProgressDialog(this, getResString(R.string.main_more_profile_pvoice_viewall_uploading));
		
		// 自己的语音秀
		if(isForMe)
		{
			getTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
			getTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.main_more_profile_voice_add_btn);
			setTitle(getResString(R.string.main_more_profile_pvoice_viewall_forme_title));
		}
		else
		{
			getTitleBar().getRightGeneralButton().setVisibility(View.GONE);
			setTitle(getResString(R.string.main_more_profile_pvoice_viewall_forother_title));
		}
		
		// Refreshing with the still-empty list makes the overridden notifyDataSetChanged show the
		// no-data layout and hide the grid until data arrives.
		gridView.getGridViewAdapter().notifyDataSetChanged();
	}
	
	@Override
	public DataFromServer queryData(String... fveArgs) {
		// The same literal 1 is passed to parseItem in refreshToView for each row.
		return PhotosViewActivity.queryFromServer(this.ownerUid, 1);
	}
	
	@Override
	public void refreshToView(Object result) {
		
		// A null result is only logged, and the grid keeps whatever rows it already had.
		if(result != null)
		{
			// The result is expected to be a JSON array of arrays, with each inner array holding
			// the fields of one clip.
			String jsonResult = (String)result;
			Gson gson = new Gson();
			// Json的解析类对象
			Type type = new TypeToken<Vector<Vector>>()
			{}.getType();
			// 将Json字符串解析成 Vector列表对象
			Vector<Vector> bean = (Vector<Vector>) gson.fromJson(jsonResult, type);
			// 解析列表数据到界面上
			ArrayList<GridItemData> childDatas = new ArrayList<GridItemData>();
			// Each parsed row becomes a GridItemData with empty text and no image, because getView
			// draws its own item layout from the VoiceItem.
			for(Vector v : bean)
			{
				PhotosViewActivity.VoiceItem item = PhotosViewActivity.parseItem(v, this.ownerUid, 1);
				childDatas.add(new GridItemData(createHolder(this, item), "", null));
			}
			// 添充数据
			gridView.getGridViewAdapter().setListData(childDatas);
			// 刷新
			gridView.getGridViewAdapter().notifyDataSetChanged();
		}
		else
			Log.w(PVoiceViewActivity.class.getSimpleName(), "result==null!!");
	}
	
	@Override
	public void finish() {
		
		Bundle bundle =new Bundle();
		// The caller receives the remaining clip count under "__current_count_"; the result is
		// RESULT_OK even when nothing changed.
		bundle.putInt("__current_count_", gridView.getGridViewAdapter().getListData().size());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	public void onDestroy() {
		
		// Stops any playing clip, then dismisses the dialog, which also stops and resets any
		// recording in progress.
		if(gridView.getGridViewAdapter() != null)
			((VoiceGridAdapter)gridView.getGridViewAdapter()).stopPlayback();
		
		if(uploadDialog != null)
			uploadDialog.dismiss();
		
		super.onDestroy();
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		// Hiding also stops and resets recording, while the dialog object is kept for reuse.
		if(uploadDialog != null)
			uploadDialog.hide();
	}
	
	//----------------------------------------------------------------------------- END 定义抽象类的方法实现
	
	/**
	 * SimpleGridAdapter的子类，对个人语音秀的“九宫格”布局方式进行封装。
	 * 根据个人语音秀列表的数据，创建GridView界面。
	 */
	public class VoiceGridAdapter extends GridViewAdapter
	{
		/**
		 * There is one controller per adapter, so at most one clip is marked as playing at a time.
		 */
		private PlayController playController = null;
		/**
		 * This is compared by reference in isPlaying, so after a reload creates new VoiceItem
		 * objects, an old value matches no row.
		 */
		private PhotosViewActivity.VoiceItem playingEntity = null;
		
		public VoiceGridAdapter(Activity context,
								int maingridviewitem_layout_res_id,
								int maingridviewitem_text_view_id,
								int maingridviewitem_image_view_id)
		{
			super(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
			
			playController = new PlayController();
		}
		
		public void stopPlayback()
		{
			playController.stop();
		}
		
		public PhotosViewActivity.VoiceItem getEntity(int position)
		{
			// Valid positions are 0 to size-1; an out-of-range position or a null slot yields
			// null.
			if(position >= 0 && position <= items.size()-1)
			{
				GridItemData e = items.get(position);
				if(e != null)
					return (PhotosViewActivity.VoiceItem)e.getIdentId();
			}
			return null;
		}
		
		/**
		 * 刷新语音条目中下载图标的进度显示。
		 * 
		 * @param entity 当前条目的捆绑数据实体
		 * @param viewProgressBar 进度条组件
		 */  
		public void updateProgress(PhotosViewActivity.VoiceItem entity, final ProgressBar viewProgressBar)
		{
			// Only PROCESSING shows the bar, filled with the stored progress; NONE, OK and FAILD
			// hide it, and any other status leaves the visibility as it was.
			switch (entity.getDownloadState().getStatus()) 
			{
				// 下载成功
				case Message.DownloadStatus.PROCESS_OK:
				// 下载失败
				case Message.DownloadStatus.PROCESS_FAILD:
				{
					viewProgressBar.setVisibility(View.GONE);
					break;
				}
				// 下载中
				case Message.DownloadStatus.PROCESSING:
				{
					viewProgressBar.setVisibility(View.VISIBLE);
					viewProgressBar.setProgress(entity.getDownloadState().getProgress());
					break;
				}
				case Message.DownloadStatus.NONE:
				{
					viewProgressBar.setVisibility(View.GONE);
					break;
				}
			}
		}
		
		/**
		 * 刷新语音播放条目中播放图标的状态显示。
		 * 
		 * @param entity 当前条目的捆绑数据实体
		 * @param viewPlayStatus 播放图标组件
		 */
		@SuppressLint("ResourceType")
		public void updatePlayStatus(VoiceItem entity, ImageView viewPlayStatus)
		{
			// 播放中
			if(playController.isPlaying(entity))
			{
				// 设置语音播放的动画
				if(R.drawable.main_more_profile_pvoice_playing_anim != 0)
				{
					// The animated drawable is set and restarted on every bind of the playing row,
					// so the animation keeps running after list refreshes.
					viewPlayStatus.setImageResource(R.drawable.main_more_profile_pvoice_playing_anim);
					AnimationDrawable playAnim = (AnimationDrawable)viewPlayStatus.getDrawable();
					playAnim.start();
				}
			}
			// 停止播放中
			else
				// 设置静态的固定图标
				viewPlayStatus.setImageResource(R.drawable.main_more_profile_pvoice_gridview_item_voice_icon);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Views are recycled: listeners are created only for newly inflated views and kept in
			// the view tags, then reused on later binds.
			boolean newView = (convertView == null);
			
			PhotosViewActivity.VoiceItem entity = this.getEntity(position);
			if(entity == null)
				return null;
			
			if(newView)
				convertView = inflater.inflate(itemResId,null);
			
			ViewGroup playLayout = ((ViewGroup)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL));
			ViewGroup deleteLayout = ((ViewGroup)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL));
			TextView titleLabel = (TextView)convertView.findViewById(textViewResId);
			TextView downloadCountLabel = (TextView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadCountView);
			TextView fileSizeLabel = (TextView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_fileSizeHumanView);
			TextView durationLabel = (TextView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_duationView);
			ImageView viewPlayStatus = (ImageView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_playStatus_for_voice);
			ProgressBar viewProgressBar = (ProgressBar)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadProgress_for_voice);
			
			if(newView)
			{
				PlayClickListener ocl = new PlayClickListener();
				playLayout.setOnClickListener(ocl);
				playLayout.setTag(ocl);
				
				DeleteClickListener dOcl = new DeleteClickListener();
				deleteLayout.setOnClickListener(dOcl);
				deleteLayout.setTag(dOcl);
			}
			
			// 如果是“我”的语音，则允许删除
			if(isForMe)
				deleteLayout.setVisibility(View.VISIBLE);
			else
				deleteLayout.setVisibility(View.GONE);
			
			// 初始化界面显示
			downloadCountLabel.setText(entity.getDownloadCount());
			fileSizeLabel.setText(entity.getFileSizeHuman());
			// The duration shown is derived from the file name by VoiceFileUtils; when the name is
			// null, the label is not updated.
			String fn = entity.getFileName();
			if(fn != null)
				durationLabel.setText(VoiceFileUtils.parseDurationSeconds(fn)+"''");
			// The icons are redrawn from the current playing and download state, which is why the
			// controller calls notifyDataSetChanged after each state change.
			updatePlayStatus(entity, viewPlayStatus);
			updateProgress(entity, viewProgressBar);
			
			((PlayClickListener)playLayout.getTag()).setEntity(entity);
			((DeleteClickListener)deleteLayout.getTag()).setPosition(position);
			
			// By now the reused listeners hold this row's entity and position, so a click acts on
			// the row currently displayed.
			return convertView;
		}
		
		public class PlayController
		{
			private VoicePlayer voicePlayer = null;
			
			public PlayController()
			{
				// When playback ends, the completion observer clears playingEntity and refreshes,
				// which returns the icon to its static image.
				this.voicePlayer = new SpeakerPlayer(context, true);
				// 播放停止的回调方法实现
				this.voicePlayer.setPlayCompleteObserver(new Observer()
				{
					@Override
					public void update(Observable observable, Object data) {
						refreshUI(true);
					}
				});
			}
			
			private void refreshUI(boolean refresh) {
				this.setPlayingEntity(null, refresh);
			}
			
			private boolean isPlaying(PhotosViewActivity.VoiceItem entity)
			{
				// A null entity is never playing; matching is by reference, not by field values.
				return playingEntity != null && playingEntity == entity;
			}

			private boolean play(final VoiceItem entity)
			{
				// Returns true only when a local file started playing; the download path returns
				// false and starts playback later in onDownloadSuccess.
				boolean playWillStart = false;
				// 已设定了要播放的对象时
				if(playingEntity != null)
				{
					// PlayClickListener sets playingEntity before calling play; if it is null,
					// nothing happens and false is returned.
					String fn = entity.getFileName();
					if(fn != null)
					{
						// The local path is the voice directory path plus the file name, and
						// whether that file exists decides between playing now and downloading
						// first.
						String savePath = VoicePaths.getVoiceDirPath(context) + fn;
						File voiceSaveFile = new File(savePath);
						
						// 要播放的语音已存在
						if(voiceSaveFile.exists())
						{
							try 
							{
								// 播放该语音文件
								voicePlayer.play(savePath);
								playWillStart = true;
							} 
							catch (Exception e1) 
							{
								// A local playback error only shows a toast; the caller sees false
								// and clears the playing state through refreshUI.
								WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild), ToastType.WARN);
							}
						}
						// 要播放的语音文件不存在时，需要先下载
						else
						{
							// 自动下载完成最终语音
							FileTask.DownloadTask task = new FileTask.DownloadTask((Activity)context, 
								VoicePaths.getVoiceUrl(context, fn), // 目标语音的客户端下载链接
								VoicePaths.getVoiceDir(context))  // 语音保存父路径
							{
								@Override
								public void onDownloadFailed(Exception e)
								{
									// Marking PROCESS_FAILD hides the progress bar, and refreshUI
									// clears the playing mark.
									WidgetUtils.showToast(PVoiceViewActivity.VoiceGridAdapter.this.context
											, PVoiceViewActivity.VoiceGridAdapter.this.context.getString(R.string.chat_playvoice_play_faild4)
											, ToastType.WARN);
									
									// 设置此语音的下载状态
									entity.getDownloadState().setStatus(Message.DownloadStatus.PROCESS_FAILD);
									refreshUI(true);
								}
								
								@Override
								public void onDownloadSuccess(String savePath)
								{
									try 
									{
										// 播放下载完成的语音
										voicePlayer.play(savePath);
										// The caller cleared the playing mark when play returned
										// false, so it is set again here once playback starts; the
										// status change is then drawn by a single refresh.
										PlayController.this.setPlayingEntity(entity, false);
										// 设置此语音的下载状态
										entity.getDownloadState().setStatus(Message.DownloadStatus.PROCESS_OK);
										notifyDataSetChanged();
									} 
									catch (Exception e1) 
									{
										WidgetUtils.showToast(PVoiceViewActivity.VoiceGridAdapter.this.context
												, PVoiceViewActivity.VoiceGridAdapter.this.context.getString(R.string.chat_playvoice_play_faild3)
												, ToastType.WARN);

										refreshUI(true);
									}
								}
								
								@Override
								public void onProgressUpdate(Integer... arg0)
								{
									// 更新进度显示
									entity.getDownloadState().setProgress(arg0[0]);
									notifyDataSetChanged();
								}
								
								@Override
								public void onPreExecute()
								{
									// 设置此语音的下载状态
									entity.getDownloadState().setStatus(Message.DownloadStatus.PROCESSING);
									notifyDataSetChanged();
								}
							};
							// The download runs asynchronously, so play returns false before it
							// finishes.
							task.execute();
						}
					}
				}
				
				return playWillStart;
			}
			
			private void stop()
			{
				// Only stops the player; it neither clears playingEntity nor refreshes the grid.
				this.voicePlayer.stop();
			}
			
			private void releasePlayback()
			{
				// The playing mark is cleared and redrawn before the player is released, and any
				// release exception is only logged.
				this.refreshUI(true);
				try 
				{
					this.voicePlayer.release();
				} 
				catch (Exception e) 
				{
					Log.w(TAG, e);
				}
			}

			/**
			 * 将当前正在播放的对象进行设置。
			 *
			 * @param playing 当前正在播放的对象，null表示无（即播放停止后）
			 * @param doUpdate true表示立即刷新正在播放话音的可视化效果，否则不刷新
			 */
			private void setPlayingEntity(PhotosViewActivity.VoiceItem playing, boolean doUpdate)
			{
				// 记住要播放的对象
				playingEntity = playing;
				// 刷新话音播放条目的UI
				if(doUpdate)
					notifyDataSetChanged();
			}
			
		}
		
		/**
		 * 用户点击某个条目的删除按钮后的事件处理.
		 *
		 */
		public class DeleteClickListener implements OnClickListener
		{
			/**
			 * Reassigned on every bind by getView, so it always names the row this view currently
			 * shows.
			 */
			public int position = 0;
			
			private DeleteClickListener()
			{
			}
			
			public void setPosition(int position)
			{
				this.position = position;
			}
			
			@Override
			public void onClick(View v)
			{
				// 取出此位置的数据
				final VoiceItem entity = VoiceGridAdapter.this.getEntity(this.position);

				// The entity is read at click time, and deletion runs only after the user confirms
				// in this dialog.
				new CustomAlertDialog.Builder(VoiceGridAdapter.this.context)
						.setTitleId(R.string.general_prompt)
						.setMessage(PVoiceViewActivity.this.getResString(R.string.main_more_profile_pvoice_viewall_deletehint))
						.setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// 删除指定位置数据
									new ProgressTask<String, Integer, DataFromServer>(VoiceGridAdapter.this.context, getResString(R.string.main_more_profile_pvoice_viewall_deleting)) {
										@Override
										public DataFromServer doInBackground(String... params) {
											// Deletion on the server needs both the resource id
											// and the file name of the clip.
											return ViewPhotoActivity.deleteFromServer(entity.getResourceId(), entity.getFileName());
										}

										@Override
										public void onPostExecuteImpl(Object result)
										{
											// Only the string "1" counts as success; anything else
											// shows a warning and keeps the item, while on success
											// the item at the listener's current position is
											// removed.
											if(!"1".equals(result))
											{
												WidgetUtils.showToast(PVoiceViewActivity.this, "删除失败，请稍后重试", ToastType.WARN);
												return;
											}
											// 删除gridview中的item
											VoiceGridAdapter.this.removeItem(DeleteClickListener.this.position);
										}
									}.execute();
								}
							})
						.setPositiveButton(VoiceGridAdapter.this.context.getString(R.string.general_no), null)
						.show2();
			}
		}
		
		/**
		 * 用户点击某个条目的语音播放按钮后的事件处理.
		 *
		 */
		public class PlayClickListener implements OnClickListener
		{
			private VoiceItem entity = null;
			
			public void setEntity(VoiceItem entity)
			{
				this.entity = entity;
			}
			
			/**
			 * Tapping the playing row stops it; any other tap marks the row playing first, then
			 * tries to play, and clears the mark again if playback did not start immediately.
			 */
			@Override
			public void onClick(View v)
			{
				// 点击的对象如果是正在播放的，则意味着用户是要停止播放
				if(playController.isPlaying(this.entity))
				{
					// Clears the playing mark and releases the player.
					playController.releasePlayback();
				}
				// 否则是要播放点击的对象
				else
				{
					// 将要播放的对象设定到播放器上
					playController.setPlayingEntity(this.entity, true);	
					
					// 进行要播放话音的播放操作
					boolean played = playController.play(this.entity);
					
					// 没有立即开始播放时（需先下载或播放出错时），要手动刷新话音条目中播放图标的可视状态显示
					if(!played)
						playController.refreshUI(true);
				}
			}
		};

		@Override
		public void notifyDataSetChanged()
		{
			// After the base refresh, an empty list shows the no-data layout and a non-empty list
			// shows the grid.
			super.notifyDataSetChanged();
			
			// 列表没有数据时的提示
			if(getCount() <= 0)
			{
				noDataLayout.setVisibility(View.VISIBLE);
				// The gridView field is null-checked because it is assigned only after
				// createGridView returns.
				if(gridView != null)
					gridView.setVisibility(View.GONE);
			}
			else
			{
				noDataLayout.setVisibility(View.GONE);
				if(gridView != null)
					gridView.setVisibility(View.VISIBLE);
			}
		}
	}
	

}
