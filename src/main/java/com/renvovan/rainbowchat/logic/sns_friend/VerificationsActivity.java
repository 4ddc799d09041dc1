/*
 * Shows the current user's pending friend requests as a list. queryData fetches the offline
 * requests, and refreshToView parses the returned text into roster entries, turns each one into a
 * friend-request alarm item and brings the friend-request counter in the shared AlarmsProvider up
 * to date. Tapping an item opens the request-processing screen for a result. When that screen
 * returns RESULT_OK with the requester's uid, the matching items are removed and the counter is
 * lowered once per removed item. The adapter, list view and empty-state layout are created in
 * initViews, and refreshToView, initListeners and removeAlarmByUid all dereference them.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.alarm.AlarmsProvider;
import app.alarm.message.AlarmMessageDto;
import app.chat.avatar.HeadIconUrls;
import app.service.FileUploadApi;
import app.roster.task.OfflineFriendRequestTask;
import app.ui.ActivityIntents;
import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ListDataAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.util.StringUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;

/**
 * 验证提醒主界面.
 */
public class VerificationsActivity extends DataLoadableActivity
{
	/** 跳转到好友请求处理界面时使用的请求码 */
	public static final int REQUEST_CODE = 1;

	private static final String TAG = VerificationsActivity.class.getSimpleName();

	/** 当ListView中无内容时显示的内容布局容器 */
	private LinearLayout noAlarmsLayout = null;
	/** 验证提醒列表的ListView */
	private ListView listView;
	
	/**
	 * Stays null until initViews builds it, so every static getter and callback that reaches it
	 * depends on initViews having run.
	 */
	private ReminderAdapter adapter;

	public VerificationsActivity()
	{
	}
	
	/**
	 * Static accessors that let the anonymous listener and the inner adapter read this activity's
	 * private fields through an explicit instance.
	 */
	public static ReminderAdapter getAdapter(VerificationsActivity activity)
	{
		return activity.adapter;
	}
	
	public static LinearLayout getNoAlarmsLayout(VerificationsActivity activity)
	{
		return activity.noAlarmsLayout;
	}
	
	public static ListView getListView(VerificationsActivity activity)
	{
		return activity.listView;
	}
	
	/**
	 * 以好友uid从当前通知提醒列表中删除子项.
	 */
	private void removeAlarmByUid(String uid, int alarmType)
	{
        // Walks backwards so that removeItem(i) never shifts items not yet visited. For example,
        // with items [A, B, A] and uid A, index 2 is removed first and then index 0. Every
        // duplicate is removed, and each removal lowers the counter by one.
        for(int i = adapter.getItems().size()-1; i >= 0; i--)
        {
            AlarmMessageDto tmp = adapter.getItems().get(i);
            // Items of any other alarm type are skipped. A matching type other than 1 is only
            // logged and is not removed.
            if(alarmType == tmp.getAlarmType())
            {
                // 当前只实现了好友请求消息（类型1）的删除
                if(alarmType == 1)
                {
                    // 请求人user_uid相同时就删除它，不管是拒绝还是同意
                    if(tmp.getDataId().equals(uid))
                    {
                        // 从显示列表中删除子项
                        adapter.removeItem(i);
                        // 同步更新AlarmsProvider中好友请求的提醒数（减1）
                        MyApplication.from(this).getUserManager().getAlarmsProvider().increaseFlagNumById(1, null, -1);
                    }
                }
                else
                {
                    Log.e(TAG, "还没有实现Alarm类型="+alarmType+"消息从AlarmsProvider中删除的方法，请实现之！");
                }
            }
        }
	}
	
	
	// ### 以下为实现异步任务特有代码(基类方法) BEGIN
	
	@Override
	public DataFromServer queryData(String... params)
	{
		// refreshToView casts its argument to String, so the data this result carries to the view
		// must be the roster list as text.
		return OfflineFriendRequestTask.fetchOfflineFriendRequests(this);
	}

	/**
	 * A null argument leaves the current list and the AlarmsProvider counter untouched.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refreshToView(Object dataToView)
	{
		if(dataToView != null)
		{
			// 拿到数据后要做的事情
			ArrayList<RosterElementEntity> rosterList =
					FileUploadApi.parseRosterList((String)dataToView);
			
			// Built fresh on each refresh and passed to setItems at the end, so the previous list
			// is replaced rather than appended to. It stays empty when there are no requests.
			ArrayList<AlarmMessageDto> items = new ArrayList<AlarmMessageDto>();
			
			if(rosterList.size() > 0)
			{
				// *** 遍历生成主界面列表中的子项
				for(RosterElementEntity model : rosterList)
				{
					// The request time arrives as text in ex10 and is parsed with
					// StringUtils.toLong.
					long lastFriendReqTime = StringUtils.toLong(model.getEx10());
					// 拿到列表子项的对象
					AlarmMessageDto amdo = AlarmsProvider.createFriendRequestAlarm(this, model.getUser_uid()
																					, model.getNickname(), lastFriendReqTime, new Gson().toJson(model), 0);
					// 设置主界面ListView数据源
					items.add(amdo);

				}

				// 用请求记录列表中的第一项，在AlarmsProvider中更新好友请求的提醒统计
				RosterElementEntity last = rosterList.get(0);
				// Only the first entry updates AlarmsProvider, and the total count is passed
				// alongside it. For example, three requests send the first requester's uid,
				// nickname and time with a count of 3.
				long lastFriendReqTime = StringUtils.toLong(last.getEx10());
				MyApplication.from(this).getUserManager().getAlarmsProvider().addFriendRequestAlarm(last.getUser_uid()
						, last.getNickname(), lastFriendReqTime, rosterList.size(), true, false);	
			}
			else
			{
				// 当前登录用户暂无（新的）好友请求，把AlarmsProvider中的相关统计清零
				MyApplication.from(this).getUserManager().getAlarmsProvider().clearFriendRequestFlag();
			}
				
			// 设置主界面ListView数据源
			adapter.setItems(items);
		}
	}
	
	// ### 以下为实现异步任务特有代码(基类方法) END

	
	// ### 以下为实现抽象类定义的抽象方法 BEGIN
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.main_verification_reminders_list_titleBar;
		setContentView(R.layout.main_verification_reminders_list_view);
				
		// Must be found before the adapter is created, because the adapter's notifyDataSetChanged
		// dereferences this layout and the list view.
		noAlarmsLayout = (LinearLayout)findViewById(R.id.main_verification_reminders_list_noAlarmsLL);
		listView = (ListView)findViewById(R.id.main_verification_reminders_list_listView);

        adapter = new ReminderAdapter(this);
		listView.setAdapter(adapter);
		
		setTitle(R.string.verification_reminders_title);
	}

	/**
	 * Returning false from onCreateOptionsMenu means Android shows no options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// 禁止应用的右上角菜单弹出
		return false;
	}
	
	@Override
	public void initListeners()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes straight into the adapter's items, because this list adds
				// no header or footer views.
				AlarmMessageDto model = getAdapter(VerificationsActivity.this).getItem(position);
				int alarmType = model.getAlarmType();
				
				// ** 处理“好友请求”：就是要进入到“对请求人的请求处理界面”
				if(alarmType == 1)
				{
				    // 提醒内容无效时只提示用户，不进入处理界面
				    if(model.getAlarmContent() != null)
				    {
	                    // ExtraString1 holds the Gson JSON of the whole RosterElementEntity,
	                    // written by refreshToView. Parsing it recovers the full requester record
	                    // that the processing screen needs.
	                    Gson gson = new Gson();
	                    
	                    // 拿到请求添加自己为好友的详细信息
	                    RosterElementEntity reqAddFriend = gson.fromJson(model.getExtraString1(), RosterElementEntity.class);
				        // REQUEST_CODE is what lets onActivityResult recognise this screen's
				        // return and remove the handled request.
				        startActivityForResult(ActivityIntents.buildFriendReqProcessIntent(VerificationsActivity.this, reqAddFriend), REQUEST_CODE);  
	                }
				    else
				    {
                        // Reached when the item's alarm content is null. The user only sees a
                        // notice, and no screen is opened.
                        new CustomAlertDialog.Builder(VerificationsActivity.this)
                                .setTitle2(getResString(R.string.general_prompt))
                                .setMessage(getResString(R.string.verification_reminders_goto_friendinfo_invalid_data))
                                .setNeutralButton(getResString(R.string.general_got_it), null).show2();
				    }
				}
			}
		});

	}
	
	// ### 以下为实现抽象类定义的抽象方法 END
	
	
	/**
	 * 好友请求处理界面返回后，把对应的子项从列表中删除.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == REQUEST_CODE)
		{
			if(resultCode == RESULT_OK)
			{
				// The "__friendInfoForInit__" extra is expected to hold the requester's uid.
				// removeAlarmByUid compares it with each item's getDataId().
				String friendUID = data.getStringExtra("__friendInfoForInit__");
				
				// 好友请求不管是被接收了还是被拒绝了，都要把主界面的对应子项删除
				removeAlarmByUid(friendUID, 1);  // 1代表好友请求
			}
		}
	}
	
	// ###### 以下为自定义的适配器类 BEGIN
	
	/**
	 * 自定义的ListView适配器.
	 */
	public class ReminderAdapter extends ListDataAdapter<AlarmMessageDto>
	{
		/** 异步加载显示图片控件，让ListView滚得更顺溜 */
		private AsyncImageLoader imageLoader = null;
		
		public ReminderAdapter(Activity context)
		{
			super(context, R.layout.main_verification_reminders_list_item);
			
			// The loader is rooted at the avatar save directory, so downloaded avatars are cached
			// there under their file names.
			imageLoader = new AsyncImageLoader(HeadIconUrls.getAvatarSavedDir(context));
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A null convertView means the row must be inflated. Otherwise a recycled row is
			// rebound, so every view on it is reset below.
			boolean wantInflate = convertView == null;
			AlarmMessageDto model = items.get(position);
			
			View vi = convertView;
			
			String headIconFileName = null;  		// 头像文件名
			String headIconHash = null;          	// 头像所属用户的uid
			boolean requireSetAvatar = false;  		// 本条数据中是否带有有效的用户头像文件名？true表示有效，否则无效！

			if(wantInflate)
				vi = inflater.inflate(itemResId, null);
			
			TextView txtv1 = (TextView)vi.findViewById(R.id.main_verification_reminders_list_item_titleView);
			TextView txtv2 = (TextView)vi.findViewById(R.id.main_verification_reminders_list_item_msgView);
			TextView txtv3 = (TextView)vi.findViewById(R.id.main_verification_reminders_list_item_dateView);
			ImageView imgv = (ImageView)vi.findViewById(R.id.main_verification_reminders_list_item_iconView);
			
			txtv1.setText(model.getTitle());
			txtv2.setText(model.getAlarmContent());
			txtv3.setText(model.getDateString());
			// The generic request icon is set first, so that a recycled row never keeps an avatar
			// that belonged to an earlier item.
			imgv.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
			
			// 只对好友请求、且附加信息不为null时才去取好友请求详细信息
			if(model.getAlarmType() == 1 && model.getExtraString1() != null)
			{
				// 拿到gson工具用于后再转实体对象
				Gson gson = new Gson();
    			// The JSON is parsed on every bind. A null extra or type other than 1 skips this
    			// and keeps the generic icon.
    			RosterElementEntity reqAddMeFriendDetail = gson.fromJson(model.getExtraString1(), RosterElementEntity.class);
    			
    			if(reqAddMeFriendDetail != null)
    			{
    				// 设置头像
    				imgv.setImageResource(R.drawable.default_avatar_yuan_50_3x);
    				// A blank or empty file name leaves requireSetAvatar false, so the default
    				// avatar placeholder stays on the row.
    				headIconFileName = reqAddMeFriendDetail.getUserAvatarFileName();
    				// 只要头像文件名不为空就有必要去加载这个头像
    				if(!StringUtils.isEmpty(headIconFileName, true))
    				{
    					requireSetAvatar = true;
    					// The uid builds the download URL, and the file name is passed alongside
    					// it to the loader.
    					headIconHash = reqAddMeFriendDetail.getUser_uid();
    				}
    			}
			}
		
			// 异步加载用户头像
			if(requireSetAvatar && headIconHash != null)
			{
				// 缓存中已有图片时直接返回，否则下载完成后通过回调设置
				Bitmap bm = imageLoader.loadImage(imgv
    					, HeadIconUrls.getAvatarDownloadUrl(context, headIconHash)
    					, headIconFileName
    					, new AsyncImageLoader.ImageLoadCallback()
    					{
							@Override
							public void onLoaded(ImageView imageView, Bitmap bitmap)
							{
								imageView.setImageBitmap(bitmap);// 下载成功后刷新一下试试^_^
								// Rebinding after the download also re-runs the empty-state check
								// in the overridden notifyDataSetChanged.
								notifyDataSetChanged();
							}
    					}
    					, 100, 100);
    			// A non-null bitmap means the image was available at once. Otherwise the callback
    			// sets it once the download finishes.
    			if(bm != null)
					imgv.setImageBitmap(bm);
			}
			
			return vi;
		}

		@Override
		public void notifyDataSetChanged()
		{
			// The base refresh runs first, so getCount() reflects the current items. A count of 0
			// or less shows the empty layout and hides the list.
			super.notifyDataSetChanged();

		    // 没有任何好友请求，则显示“无任何通知提醒”界面，否则显示通知提醒列表界面
		    if(getCount() <= 0)
		    {
				getNoAlarmsLayout(VerificationsActivity.this).setVisibility(View.VISIBLE);
				getListView(VerificationsActivity.this).setVisibility(View.GONE);
		    }
			else
			{
				getNoAlarmsLayout(VerificationsActivity.this).setVisibility(View.GONE);
				getListView(VerificationsActivity.this).setVisibility(View.VISIBLE);
			}
		}
	}
	// ###### 以上为自定义的适配器类 END
}
