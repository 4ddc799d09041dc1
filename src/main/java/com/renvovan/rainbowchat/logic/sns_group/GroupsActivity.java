/*
 * Lists the groups the current user belongs to. queryData wraps the group store's observable list
 * in a successful DataFromServer. refreshToView subscribes an Observer to that list, so later
 * changes refresh the adapter, and points the adapter at the list's data. Each row shows the group
 * name, member count, owner badge, creation time and mute icon, and an avatar that loads
 * asynchronously. The adapter's refresh switches between the list and a "create group" prompt. A
 * local broadcast carrying a gid evicts that group's avatar from the loader's cache. onDestroy
 * removes the observer and unregisters the receiver.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import com.base.network.ServerConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.group.GroupListStore;
import app.chat.avatar.HeadIconUrls;
import app.ui.ActivityIntents;
import app.ui.LocalBroadcasts;
import app.ui.NotifySettings;
import app.ui.widget.AsyncImageLoader;
import app.ui.widget.ListDataAdapter;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的群聊列表界面.
 * <p>
 * <b>功能说明</b>：此界面为“我的群聊”界面，提供以List方式展示当前登录用户所拥有的所有可用的群聊的功能。
 */
public class GroupsActivity extends DataLoadableActivity
{
	/** 跳转到群成员选择界面时使用的请求码 */
	public static final int REQUEST_CODE = 1;

	private static final String TAG = GroupsActivity.class.getSimpleName();

	/** 当ListView中无内容时显示的内容布局容器 */
	private ViewGroup addGroupLayout = null;
	/** 创建群聊按钮 */
	private Button addGroupButton = null;
	/** 群聊列表的ListView */
	private ListView listView;
	
	/**
	 * Created in initViews. The observer, the broadcast receiver and onResume all reach it, so
	 * none of them may run before initViews.
	 */
	private GroupAdapter adapter;
	/** 存放群聊列表数据的可观察容器（内容变化时会通知其订阅者） */
	private ArrayListObservable<GroupEntity> groupsObservable = null;
	/** 用于接收群头像重置通知的广播接收者 */
	private BroadcastReceiver avatarReceiver = null;
	/** 数据订阅者 */
	private Observer dataObserver = null;

	public GroupsActivity()
	{
	}

	public static GroupAdapter getAdapter(GroupsActivity activity)
	{
		return activity.adapter;
	}

	/**
	 * Returns the raw type; callers such as createList read getDataList() from it.
	 */
	public static ArrayListObservable getGroupsObservable(GroupsActivity activity)
	{
		return activity.groupsObservable;
	}

	public static ViewGroup getAddGroupLayout(GroupsActivity activity)
	{
		return activity.addGroupLayout;
	}

	public static ListView getListView(GroupsActivity activity)
	{
		return activity.listView;
	}
	
	// ### 以下为实现异步任务特有代码(基类方法) BEGIN
	
	/**
	 * 读取当前用户的群聊列表数据.
	 */
	@Override
	public DataFromServer queryData(String... params)
	{
		// The result is always marked successful. Its payload is the observable container, which
		// refreshToView casts back to ArrayListObservable<GroupEntity>.
		DataFromServer dfs = new DataFromServer();
		dfs.setSuccess(true);
		dfs.setReturnValue(MyApplication.from(this).getUserManager().getGroupListStore().getGroups(this, false));
		return dfs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshToView(Object dataToView)
	{
		// 用于订阅群聊列表数据变化的订阅者实例
		this.dataObserver = new Observer()
		{
			// Fires on every change to the observed list, rebinding rows and re-running the
			// empty-state toggle.
			@Override
			public void update(Observable observable, Object data)
			{
				getAdapter(GroupsActivity.this).notifyDataSetChanged();
			}
		};
		
		// Replaces the placeholder created in initViews. onDestroy removes the observer from this
		// instance, the one it was added to.
		this.groupsObservable = (ArrayListObservable<GroupEntity>)dataToView;
		// 监听群聊列表数据被更改后的事件
		this.groupsObservable.addDataObserver(this.dataObserver);
		
		// The adapter's items are set from the observable's data list, then refreshed so the
		// empty-state check runs right away.
		adapter.setItems(((ArrayListObservable<GroupEntity>)dataToView).getDataList());
		adapter.notifyDataSetChanged();
	}
	
	// ### 以下为实现异步任务特有代码(基类方法) END

	// ### 以下为实现抽象类定义的抽象方法 BEGIN
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.groupchat_groups_list_view_titleBar;
		
		setContentView(R.layout.groupchat_groups_list);
		
		// The base back button is turned off and the title bar's left button is made visible again
		// with a custom background.
		getTitleBar().setLeftBackButtonVisible(false);
		getTitleBar().getLeftBackButton().setVisibility(View.VISIBLE);
		getTitleBar().getLeftBackButton().setBackgroundResource(R.drawable.icon_back_black);
		
		getTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
		getTitleBar().getRightGeneralButton().setText("");
		getTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.groupchat_groups_list_creategroup_btn);

		
		addGroupLayout = (ViewGroup) findViewById(R.id.groupchat_groups_list_view_addGroupLL);
		// The title bar's right button doubles as the create button, so both it and the
		// empty-state layout start the same flow.
		addGroupButton = getTitleBar().getRightGeneralButton();
		listView = (ListView)findViewById(R.id.groupchat_groups_list_listView);
		
		// 如果列表数据源为空则创建一个
		if(groupsObservable == null)
			groupsObservable = new ArrayListObservable<GroupEntity>();
		
		// Created after the placeholder observable exists, because createList dereferences
		// groupsObservable and would fail on null.
		adapter = new GroupAdapter(this);
		listView.setAdapter(adapter);
		
		// 广播接收者：接收来自其它地方的群头像重置通知
		registerAvatarReceiver();
		
		setTitle("群聊");
		showLoadingProgress = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// 禁止应用的右上角菜单弹出
		return false;
	}
	
	@Override
	public void initListeners()
	{
		View.OnClickListener l = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 跳转到群成员选择界面
				Intent intent = ActivityIntents.buildGroupMemberIntent(GroupsActivity.this, 0, null, true);
				// When this returns RESULT_OK, onActivityResult only refreshes the adapter and
				// reloads nothing.
				startActivityForResult(intent, GroupsActivity.REQUEST_CODE);
			}
		};
		
		addGroupButton.setOnClickListener(l);

		addGroupLayout.setOnClickListener(l);
	}
	
	// ### 以下为实现抽象类定义的抽象方法 END

	// ###### 以下为自定义的适配器类 BEGIN
	
	/**
	 * 自定义的ListView适配器.
	 */
	public class GroupAdapter extends ListDataAdapter<GroupEntity>
	{
		/** 异步加载显示图片控件，让ListView滚得更顺溜 */
		private AsyncImageLoader imageLoader = null;

		public GroupAdapter(Activity context)
		{
			super(context, R.layout.groupchat_groups_list_item);
			
			imageLoader = new AsyncImageLoader(HeadIconUrls.getGroupAvatarSavedDir(context)+"/");
		}
		
		@Override
		public ArrayList<GroupEntity> createList()
		{
			// The adapter's list comes from the observable container, whichever instance the field
			// holds at the time of the call.
			return getGroupsObservable(GroupsActivity.this).getDataList();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			boolean wantInflate = convertView == null;
			GroupEntity model = items.get(position);
			
			View vi = convertView;
			if(wantInflate)
				vi = inflater.inflate(itemResId, null);
			
			ViewGroup groupLL = (ViewGroup)vi.findViewById(R.id.groupchat_groups_list_item_contentLL);
			TextView txtv1 = (TextView) vi.findViewById(R.id.groupchat_groups_list_item_nameView);
			TextView txtv2 = (TextView) vi.findViewById(R.id.groupchat_groups_list_item_membernumView);
			final ImageView imgv = (ImageView) vi.findViewById(R.id.groupchat_groups_list_item_imageView);
			ImageView ownerIv = (ImageView) vi.findViewById(R.id.groupchat_groups_list_item_ownerView);
			TextView createTimeTv = (TextView) vi.findViewById(R.id.groupchat_groups_list_item_createTimeView);
			ImageView silentIconIv = (ImageView) vi.findViewById(R.id.groupchat_groups_list_item_silentIconView);
			// 为item的内容Layout设置点击事件
			if(wantInflate)
			{
				// A click listener is created only for freshly inflated rows and is kept in the
				// view's tag. Recycled rows fetch it from the tag and get the current entity
				// through setEntity at the end of getView.
				GroupClickListener l = new GroupClickListener();
				groupLL.setOnClickListener(l);
				groupLL.setTag(l);// 设置引用以便复用item时使用
			}
		
			// 设置显示内容
			txtv1.setText(model.getG_name());
			// Renders the member count in brackets, for example 5 gives "(5人)".
			txtv2.setText("("+model.getG_member_count()+"人)");
			// INVISIBLE rather than GONE keeps the owner badge's space, so rows stay aligned
			// whether or not the user owns the group.
			ownerIv.setVisibility(GroupListStore.isCurrentUser(model.getG_owner_user_uid())?View.VISIBLE:View.INVISIBLE);
			createTimeTv.setText("创建于："+model.getCreate_time());
			// The mute icon shows only when notifications for this group are turned off.
			if(NotifySettings.isGroupNotifyEnabled(GroupsActivity.this, model.getG_id()))
				silentIconIv.setVisibility(View.GONE);
			else
				silentIconIv.setVisibility(View.VISIBLE);
			
			// 异步加载群头像
			if(model.getG_id() != null)
			{
				// 缓存中已有图片时直接返回，否则下载完成后通过回调设置
				Bitmap b = imageLoader.loadImage(imgv, GroupsActivity.getAvatarUrl(GroupsActivity.this, model.getG_id())  // 先加载群聊头像图片
            			, null
            			, new AsyncImageLoader.ImageLoadCallback()
            			{
							@Override
							public void onLoaded(ImageView imageView, Bitmap bitmap)
							{
								imageView.setImageBitmap(bitmap);
								// The refresh also re-runs the empty-state toggle in the
								// overridden notifyDataSetChanged.
								notifyDataSetChanged(); // 下载成功后刷新一下试试^_^
							}
            			}
						, null
						, 80, 80,true);
				// A non-null bitmap came straight from the cache. Otherwise the callback below
				// sets the image once it has loaded.
				if(b != null)
					imgv.setImageBitmap(b);
			}

			// 将本条数据设置给item的点击监听
			((GroupClickListener)groupLL.getTag()).setEntity(model);
			
			return vi;
		}
		
		/**
		 * 刷新群聊头像（即按指定的groupId重置其缓存），这样当下次界面要加载时会重新获取最新头像.
		 * 
		 * @param groupId 群唯一ID
		 */
		public void refreshAvatar(String groupId)
		{
			String groupAvatarUrl = GroupsActivity.getAvatarUrl(GroupsActivity.this, groupId);
			// Eviction uses the same URL that getView builds, so the next bind of that group
			// downloads its avatar again.
			this.imageLoader.evictCache(groupAvatarUrl);
		}

		/**
		 * Item点击事件实现类.
		 */
		public class GroupClickListener implements View.OnClickListener
        {
        	/**
        	 * Null until getView calls setEntity; onClick ignores clicks while it is null.
        	 */
        	private GroupEntity groupEntity = null;

        	/**
        	 * Private, so only the enclosing adapter creates these listeners.
        	 */
        	private GroupClickListener()
        	{
        	}

        	public void setEntity(GroupEntity contentData)
        	{
        		this.groupEntity = contentData;
        	}

			@SuppressLint("InflateParams")
			@Override
            public void onClick(View v)
            {
            	if (groupEntity != null)
            	{
            		// 进入群聊界面
            		startActivity(ActivityIntents.buildGroupChatIntent(GroupsActivity.this, groupEntity.getG_id(), groupEntity.getG_name()));
            	}
            }
        }
		
		@Override
		public void notifyDataSetChanged()
		{
			// The base refresh runs first, then the list is checked: with no groups the
			// create-group prompt shows and the list hides.
			super.notifyDataSetChanged();

			// 没有群聊数据时显示创建群聊的提示页
			if(getItems().size() > 0)
			{
				getAddGroupLayout(GroupsActivity.this).setVisibility(View.GONE);
				getListView(GroupsActivity.this).setVisibility(View.VISIBLE);
			}
			else
			{
				getAddGroupLayout(GroupsActivity.this).setVisibility(View.VISIBLE);
				getListView(GroupsActivity.this).setVisibility(View.GONE);
			}
		}
	}
	// ###### 以上为自定义的适配器类 END
	
	
	// ###### 以下为本类中额外独有的代码 BEGIN
	
	/**
	 * 返回指定群的头像下载地址，群头像文件命名规范为gid值.jpg；当前没有登录用户时返回null.
	 */
	public static String getAvatarUrl(Context context, String uidOrGid)
	{
		// Returns null when no local user is set. Otherwise it appends the user's uid and
		// "<gid>.jpg" to the configured download base, so gid g1 gives file_name=g1.jpg.
		return MyApplication.from(context).getUserManager().getLocalUserInfo() != null
			? ServerConfig.url("http://192.168.0.158:8080/rainbowchat_pro/BinaryDownloader?action=gavartar_d&user_uid=")
				+ MyApplication.from(context).getUserManager().getLocalUserInfo().getUser_uid()
				+ "&file_name=" + uidOrGid + ".jpg"
			: null;
    }
	
	/**
     * 注册群头像重置广播的接收者.
     */
    public void registerAvatarReceiver()
    {
    	// 注册监听群的头像重置消息
    	this.avatarReceiver = new BroadcastReceiver()
    	{
    		public void onReceive(Context context, Intent intent)
    		{
    			// The "gid" extra names the group whose cached avatar must be dropped.
    			String gidToResetAvatar = intent.getStringExtra("gid");
    			Log.i(TAG, "【群聊列表界面-收到重置群"+gidToResetAvatar+"头像缓存的广播！】");
    			
    			// 重置群头像缓存
    			getAdapter(GroupsActivity.this).refreshAvatar(gidToResetAvatar);
    		}
    	};
    	// Registered here through LocalBroadcasts and unregistered in onDestroy with the same
    	// receiver instance.
    	LocalBroadcasts.registerResetGroupAvatarReceiver(this, this.avatarReceiver);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results carrying any other request code are only logged.
		if(requestCode == REQUEST_CODE)
		{	
			if(resultCode == RESULT_OK)
			{
				// 重置适配器数据让ListView更新显示
				adapter.notifyDataSetChanged();
			}
		}
		else
			Log.d(TAG, "!!! onActivityResult-> requestCode="+requestCode);
	}

	/**
	 * The observer is removed only if refreshToView created it, which avoids removing a listener
	 * that was never added.
	 */
	@Override
	public void onDestroy()
	{
		// 取消对群聊列表数据的订阅
        if(this.dataObserver != null)
        	this.groupsObservable.removeDataObserver(this.dataObserver);
		// 注销群头像重置广播接收者
		LocalBroadcasts.unregisterResetGroupAvatarReceiver(this, this.avatarReceiver);
	    // super.onDestroy runs last, after both subscriptions are released.
	    super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Rebinding on every return re-reads the notify settings and owner state, which can change
		// on other screens.
		adapter.notifyDataSetChanged();
	}
	// ###### 以上为本类中额外独有的代码 END
}
